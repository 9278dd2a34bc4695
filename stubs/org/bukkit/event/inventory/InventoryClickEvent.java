/** Bukkit API stand-in (see README). */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event implements Cancellable {
	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	/**
	 * Takes the clicker and inventory directly, where Bukkit reads both from an inventory view.
	 */
	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
