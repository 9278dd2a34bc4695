/** Bukkit API stand-in (see README). */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
	int getSize();

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	InventoryType getType();
}
