/*
 * Holds the metrics-sending flag and supplies the fixed help text. The flag starts true and is
 * overwritten by loadConfiguration from the "Send Metrics" key, or in memory by setSendMetrics.
 * getConfig reaches the live configuration through the plugin's static instance, so
 * loadConfiguration works only after onEnable has stored that instance.
 */
package com.LanteVo.DV;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class Settings extends Output {

	private Boolean sendMetrics = true;
	
	//Settings Methods
	public void loadConfiguration() {
		
		sendMetrics = getConfig().getBoolean("Send Metrics");
		
	}
	
	public Boolean getSendMetrics()
	{
		return sendMetrics;
	}
	public void setSendMetrics(Boolean b)
	{
		sendMetrics = b;
	}
	
	private static FileConfiguration getConfig() {
		return DeepVanish.getPlugin().getConfig();
	}
	
	public static List<String> getHelpInformation()
	{
		// A new list is built on each call, so a caller that changes it does not affect the help
		// shown later.
		List<String> help = new ArrayList<String>();
		
		help.add("'/van' - Vanish Instantly");
		help.add("'/rea' - Quicky Reappear");
		help.add("'/vanwho' - Display who is vanished");
		help.add("'/vanjoin' - Fake join the server");
		help.add("'/vanleave' - Fake leave the server");
		help.add("'/vanadd' - Add yourself to the actionvanished list");
		help.add("'/vanremove' - Remove yourself from the actionvanished list");
		help.add("'/vanreload' - Reload the configuration file");
		
		return help;
	}
	
}
