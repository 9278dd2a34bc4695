package com.LanteVo.DV;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Writes to the server log and sends coloured messages. Settings, Vanish and VanishListeners
 * extend it to call these directly.
 */
public class Output {
	
	private static final Logger log = Logger.getLogger("Minecraft");
	
	//Log Methods
	public static void logOutputInformation(String s) {
		log.info(s);
	}
	
	public static void logOutputSevere(String s) {
		log.severe(s);
	}
	
	//Player Message Methods
	public static void sendPlayerMessage(CommandSender sender, String s) {
		sender.sendMessage(ChatColor.GOLD + s);
	}
	
	public static void sendPlayerInformation(CommandSender sender, String s) {
		sender.sendMessage(ChatColor.GRAY + s);
	}
	
	public static void sendPlayerWarning(CommandSender sender, String s) {
		sender.sendMessage(ChatColor.RED + s);
	}
	
}
