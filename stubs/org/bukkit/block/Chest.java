/** Bukkit API stand-in (see README). */
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
}
