/** Bukkit API stand-in (see README). */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	/**
	 * Bukkit's constructor also takes the item and the remaining count.
	 */
	public PlayerPickupItemEvent(Player player) {
		super(player);
	}
}
