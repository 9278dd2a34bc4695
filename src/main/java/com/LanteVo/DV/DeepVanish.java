package com.LanteVo.DV;

import com.LanteVo.Vanish.Vanish;

import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It handles every command label itself and returns false only for labels it
 * does not recognise, which makes the server show the usage text.
 */
public class DeepVanish extends JavaPlugin {

	/**
	 * Set in onEnable. The static config getters in Settings and Vanish reach the config through
	 * it, so they must not run before the plugin is enabled.
	 */
	private static DeepVanish plugin;
	public Server server;
	private Events events = new Events();
	private Settings settings = new Settings();
	
	//Enable and Disable Methods
	public void onDisable() {
		PluginDescriptionFile desc = this.getDescription();
		String name = desc.getName();
		String version = desc.getVersion();
		Output.logOutputInformation(name + " v" + version + " is now disabled.");
	}
	
	public void onEnable() {
		server = getServer(); //define server
		
		PluginDescriptionFile desc = this.getDescription();
		String name = desc.getName();
		String version = desc.getVersion();
		Output.logOutputInformation(name + " v" + version + " is now enabled.");
		
		// Must be assigned before loadConfigurationSettings, because Settings reads its config
		// through getPlugin.
		plugin = this; //used for all config getters
		
		// Writes the bundled config only when no file exists yet, so edits made by the user
		// survive.
		this.saveDefaultConfig(); //save the configuration file and required folders
		
		// Runs after the default file is in place, so the values come from the file and not only
		// from the bundled defaults.
		loadConfigurationSettings(); //load the configuration items into memory
		
		events.registerEvents();
		
		// Stamps the running version into the file on every enable. saveConfig writes the whole
		// in-memory config back.
		getConfig().set("Version", getDescription().getVersion());
		saveConfig();
		
		// Checked after the settings are loaded, so the "Send Metrics" value from the file decides
		// whether metrics start.
		if(settings.getSendMetrics()) {
			try {
			    MetricsLite metrics = new MetricsLite(this);
			    metrics.start();
			} catch (IOException e) {
			    Output.logOutputSevere("Failed to submit the stats :-(");
			}
		}
	}
	
	//Command Listener --------------------------------------------------------------------------------------
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) { //Listens for commands
		
		//Normal Vanish Command
		if(commandLabel.equalsIgnoreCase("van") || commandLabel.equalsIgnoreCase("vanish")) {
			
			if (!sender.hasPermission("deepvanish.use")) { //If they can't use the command
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			// Only the single argument "opt-out" is handled here; any other argument falls through
			// to a normal vanish.
			if (args.length == 1) { //If they added an extra argument
				if(args[0].equalsIgnoreCase("opt-out")) {
					if(sender.isOp()) {
						Output.sendPlayerInformation(sender, "[Send Metrics disabled] You are no longer sending anonymous information for DeepVanish.");
						// Sets both the file value and the in-memory flag, so the choice holds
						// after reloads and restarts.
						getConfig().set("Send Metrics", false);
						settings.setSendMetrics(false);
						saveConfig();
					} else {
						Output.sendPlayerWarning(sender, "You must be an Operator to use this!");
					}
					return true;
				}
			}
			
			// Console senders pass the permission check but are otherwise ignored, and the command
			// still reports success.
			if(sender instanceof Player) { //if the player is a Player (not CONSOLE)
				Vanish.vanishPlayer((Player) sender);
			}
			
			return true; //command is valid, return true
		}
	
		//Normal Reappear Command
		if(commandLabel.equalsIgnoreCase("rea") || commandLabel.equalsIgnoreCase("reappear") || commandLabel.equals("unvanish") ) {
			
			if (!sender.hasPermission("deepvanish.use")) { //If they can't use the command
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			if(sender instanceof Player) { //if the player is a Player (not CONSOLE)
				Vanish.unvanishPlayer((Player) sender);
			}
			
			return true; //command is valid, return true
		}
		
		// /vanadd
		if(commandLabel.equalsIgnoreCase("vanadd")) {
			
			if(!sender.hasPermission("deepvanish.use")) {
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			if(sender instanceof Player) { //if the player is a Player (not CONSOLE)
				Vanish.actionVanishPlayer((Player) sender);
			}
			
			return true; //command is valid, return true
		}
		
		// /vanremove
		if(commandLabel.equalsIgnoreCase("vanremove")) {
			
			if(!sender.hasPermission("deepvanish.use")) {
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			if(sender instanceof Player) { //if the player is a Player (not CONSOLE)
				Vanish.actionUnvanishPlayer((Player) sender);
			}
			
			return true; //command is valid, return true
		}
		
		// /vanjoin
		if(commandLabel.equalsIgnoreCase("vanjoin")) {
			
			if(!sender.hasPermission("deepvanish.use")) {
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			if(sender instanceof Player) { //if the player is a Player (not CONSOLE)
				Vanish.fakePlayerJoin((Player) sender);
			}
			
			return true; //command is valid, return true
		}
		
		// /vanleave
		if(commandLabel.equalsIgnoreCase("vanleave")) {
			
			if(!sender.hasPermission("deepvanish.use")) {
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			if(sender instanceof Player) { //if the player is a Player (not CONSOLE)
				Vanish.fakePlayerQuit((Player) sender);
			}
			
			return true; //command is valid, return true
		}
		
		// /vanwho
		if(commandLabel.equalsIgnoreCase("vanwho")) {
			
			if(!sender.hasPermission("deepvanish.use")) {
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			// Names are joined with a trailing space. For example, two vanished players a and b
			// give "a b ".
			String players = "";

			for(Player p : Vanish.getVanishedPlayers())
			{
				players += p.getName() + " ";
			}
			
			if(players != "") {
				Output.sendPlayerMessage(sender, "Currently vanished players: ");
				Output.sendPlayerInformation(sender, players);
			} else {
				Output.sendPlayerMessage(sender, "Currently vanished players: None");
			}
			
			return true; //command is valid, return true
		}
		
		// /vanhelp
		if(commandLabel.equalsIgnoreCase("vanhelp")) {
			
			if(!sender.hasPermission("deepvanish.use")) {
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			
			Output.sendPlayerMessage(sender, "Help and Information");
			for (String s : Settings.getHelpInformation()) {
				Output.sendPlayerInformation(sender, s);
			}
			
			return true; //command is valid, return true
		}
		
		// /vanreload - Reloads configuration file
		if(commandLabel.equalsIgnoreCase("vanreload")) {
			
			if (!sender.hasPermission("deepvanish.use")) { //If they can't use the command
				Output.sendPlayerWarning(sender, "You do not have permission to use this!"); //Output a "no permission"
				return true;
			}
			// Re-reads the file from disk, dropping in-memory config changes. The values are then
			// pushed into Vanish and Settings again.
			reloadConfig(); //Reload config file
			loadConfigurationSettings(); //load the configuration items into memory
			Output.sendPlayerInformation(sender, "Configuration File Reloaded...");
			return true; //command is valid, return true
		}
		
		
		return false; //no valid command arguments
	}
	
	//Normal Method----------------------------------------------------------------------------------------
	//Load configuration settings
	private void loadConfigurationSettings() {
		// Copies config values into the static Vanish fields and into Settings. It is called on
		// enable and on /vanreload.
		Vanish.setJoinMessage(getConfig().getString("Join Message"));
		Vanish.setQuitMessage(getConfig().getString("Quit Message"));
		Vanish.setVanishPickupState(getConfig().getBoolean("Vanish-Pickup"));
		// The returned list becomes the live action-vanish list, so later adds and removes edit it
		// directly.
		Vanish.setActionVanishList(getConfig().getStringList("Action-Vanished"));
		Vanish.setMessageColor(getConfig().getString("Message Color"));
		Vanish.setVanishToolEnabled(getConfig().getBoolean("Vanish Tool.Enabled"));
		// The name must match a Material constant exactly; otherwise the tool material becomes
		// null.
		Vanish.setVanishToolMaterial(getConfig().getString("Vanish Tool.Material"));
		settings.loadConfiguration();
	}
	
	/**
	 * Returns null until onEnable has run.
	 */
	public static DeepVanish getPlugin() {
		return plugin;
	}
	
}
