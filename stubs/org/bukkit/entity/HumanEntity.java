/** Bukkit API stand-in (see README). */
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only three of Bukkit's HumanEntity methods.
 */
public interface HumanEntity extends Entity, InventoryHolder {
	String getName();

	InventoryView openInventory(Inventory inventory);

	ItemStack getItemInHand();
}
