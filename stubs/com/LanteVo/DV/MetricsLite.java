package com.LanteVo.DV;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the metrics client (see README). The metrics service can't be reached here, so
 * start only logs what it would send.
 */
public class MetricsLite {
	
	private final JavaPlugin plugin;
	
	public MetricsLite(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}
	
	public boolean start() {
		Output.logOutputInformation("Metrics would send: " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		return true;
	}
	
}
