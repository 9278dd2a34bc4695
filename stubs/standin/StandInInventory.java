// Part of the stand-in for a Minecraft server (see README).
package standin;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An inventory of the stand-in server. */
public class StandInInventory implements Inventory {
	private final InventoryType type;
	private ItemStack[] contents;

	StandInInventory(InventoryType type, ItemStack[] contents) {
		this.type = type;
		this.contents = contents;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, contents.length);
	}

	public InventoryType getType() {
		return type;
	}
}
