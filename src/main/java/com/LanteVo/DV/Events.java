package com.LanteVo.DV;

import com.LanteVo.Vanish.VanishListeners;

/**
 * Registers the listeners. It is created with the plugin, before onEnable, so it reaches the
 * plugin through getPlugin only when registerEvents runs.
 */
public class Events {
	
	public void registerEvents() {
		DeepVanish plugin = DeepVanish.getPlugin();
		plugin.getServer().getPluginManager().registerEvents(new VanishListeners(), plugin); //register the vanish listeners
	}
	
}
