/** Bukkit API stand-in (see README). */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only four of Bukkit's Server methods.
 */
public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	int broadcastMessage(String message);

	Inventory createInventory(InventoryHolder owner, int size);

	PluginManager getPluginManager();
}
