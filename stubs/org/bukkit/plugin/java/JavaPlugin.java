/** Bukkit API stand-in (see README). */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	/** Called by the server that loads the plugin, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml from the data folder, with the bundled config.yml as its defaults. */
	public void reloadConfig() {
		config = new FileConfiguration() {
		};
		try {
			config.load(configFile, getClass().getResourceAsStream("/config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the bundled config.yml into the data folder only when no file is there. */
	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			try {
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
