/** Bukkit API stand-in (see README). */
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
