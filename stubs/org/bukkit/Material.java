/** Bukkit API stand-in (see README). */
package org.bukkit;

public enum Material {
	/**
	 * Only eight materials here, so most real material names give null.
	 */
	AIR, STONE, DIRT, STICK, DIAMOND, BLAZE_ROD, CHEST, TRAPPED_CHEST;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
