// Part of the stand-in for a Minecraft server (see README).
package standin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A clicked block of the stand-in server, and its state: a chest of 27 slots holding a diamond and a stone. */
public class StandInBlock implements Block, Chest {
	private final Material type;
	private final Inventory inventory = new StandInInventory(InventoryType.CHEST,
			Arrays.copyOf(new ItemStack[] { new ItemStack(Material.DIAMOND), new ItemStack(Material.STONE) }, 27));

	StandInBlock(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public BlockState getState() {
		return this;
	}

	public boolean update() {
		return true;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
