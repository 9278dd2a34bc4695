/** Bukkit API stand-in (see README). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityTargetEvent extends Event implements Cancellable {
	private final Entity target;
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	/**
	 * Holds only the target; Bukkit's constructor also takes the targeting entity and a reason.
	 */
	public EntityTargetEvent(Entity target) {
		this.target = target;
	}

	public Entity getTarget() {
		return target;
	}
}
