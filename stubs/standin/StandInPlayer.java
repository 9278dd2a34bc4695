// Part of the stand-in for a Minecraft server (see README).
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A player on the stand-in server: it prints what it is sent and whom it stops or starts seeing. */
public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean op;
	private final Set<Player> hidden = new HashSet<Player>();
	private final Inventory inventory = new StandInInventory(InventoryType.PLAYER, new ItemStack[36]);
	final Set<String> permissions = new HashSet<String>();
	Inventory open = inventory;
	ItemStack hand = new ItemStack(Material.AIR);

	StandInPlayer(StandInServer server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/** Ops hold every permission. */
	public boolean hasPermission(String permission) {
		// Bukkit withholds from ops any permission that defaults to false or not op; here ops hold
		// every permission.
		return op || permissions.contains(permission.toLowerCase());
	}

	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	public void hidePlayer(Player player) {
		// Prints only on the first hide; Bukkit's hidePlayer prints nothing.
		if (player != this && hidden.add(player)) {
			server.out.println(name + " can no longer see " + player.getName());
		}
	}

	public void showPlayer(Player player) {
		if (hidden.remove(player)) {
			server.out.println(name + " can see " + player.getName() + " again");
		}
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public InventoryView openInventory(final Inventory inventory) {
		open = inventory;
		List<Material> items = new ArrayList<Material>();
		for (ItemStack item : inventory.getContents()) {
			if (item != null) {
				items.add(item.getType());
			}
		}
		server.out.println(name + " opened a " + inventory.getType() + " inventory of " + inventory.getSize() + " slots holding " + items);
		// Holds only the top inventory; Bukkit's view also has the player's own inventory as its
		// bottom.
		return new InventoryView() {
			public Inventory getTopInventory() {
				return inventory;
			}
		};
	}
}
