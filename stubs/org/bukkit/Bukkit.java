/** Bukkit API stand-in (see README). */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Bukkit refuses to set the server a second time; this stub replaces it.
	 */
	public static void setServer(Server s) {
		server = s;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
