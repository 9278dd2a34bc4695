/*
 * Keeps vanish state in static fields shared by every caller: the players currently hidden, the
 * players marked as having fake-quit, and the names on the persistent action-vanish list, plus
 * message and tool settings pushed in from the configuration. Vanishing adds a player to the
 * hidden list and hides them from each online player lacking deepvanish.see, and reappearing
 * reverses both. Fake join and quit broadcast the configured message with &p replaced by the
 * player's name, then unvanish or vanish the player. The fake-quit list decides whether
 * reappearing also broadcasts the join message. Action-vanish changes update both the in-memory
 * name list and the saved configuration.
 */
package com.LanteVo.Vanish;

import com.LanteVo.DV.DeepVanish;
import com.LanteVo.DV.Output;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Vanish extends Output
{
	
	//Declare Variables--------------------------------------------------------------------------
	
	//Dynamic Variables
	private static String messageColor = "&e";
	/**
	 * Broadcast by fakePlayerJoin and by unvanishPlayer for a fake-quit player, with &p replaced
	 * by the player's name.
	 */
	private static String joinMessage = "";
	private static String quitMessage = "";
	private static Boolean vanishPickup = false;
	/**
	 * Returned directly by getVanishedPlayers, so the vanwho command and the listeners read and
	 * change this same list.
	 */
	private static List<Player> vanished = new ArrayList<Player>();
	/**
	 * Players who fake-quit while visible; unvanishPlayer checks this list to decide whether to
	 * broadcast a join message.
	 */
	private static List<Player> fakeVanished = new ArrayList<Player>();
	/**
	 * Holds names rather than Player objects, so membership carries over between sessions;
	 * setActionVanishList replaces the whole list on each configuration load.
	 */
	private static List<String> actionVanished = new ArrayList<String>();
	private static Boolean vanishToolEnabled = false;
	/**
	 * Stays null until setVanishToolMaterial runs.
	 */
	private static Material vanishToolMaterial = null;
	
	//Getters-Setters------------------------------------------------------------------------------------------------------------------------------------
	public static Material getVanishToolMaterial() 
	{
		return vanishToolMaterial;
	}
	public static Boolean getVanishToolEnabled() 
	{
		return vanishToolEnabled;
	}
	
	public static void setVanishToolEnabled(Boolean b) 
	{
		vanishToolEnabled = b;
	}
	
	public static void setVanishToolMaterial(String s) 
	{
		// An unrecognised material name leaves the tool material null.
		vanishToolMaterial = Material.getMaterial(s);
	}
	
	public static List<Player> getVanishedPlayers()
	{
		return vanished;
	}
	public static List<Player> getFakeVanishedPlayers()
	{
		return fakeVanished;
	}
	public static List<String> getActionVanishedPlayers()
	{
		return actionVanished;
	}
	public static Boolean getVanishPickupState()
	{
		return vanishPickup;
	}
	public static String getJoinMessage()
	{
		return joinMessage;
	}
	public static String getQuitMessage()
	{
		return quitMessage;
	}
	
	private static DeepVanish getPlugin() {
		return DeepVanish.getPlugin();
	}
	
	public static void setJoinMessage(String s)
	{
		joinMessage = s;
	}
	public static void setQuitMessage(String s)
	{
		quitMessage = s;
	}
	public static void setVanishPickupState(Boolean b)
	{
		vanishPickup = b;
	}
	public static void setActionVanishList(List<String> l)
	{
		actionVanished = l;
	}
	public static void setMessageColor(String s)
	{
		messageColor = s;
	}
	
	//Manage Vanish Methods -------------------------------------------------------------------------------------
	//Toggle the vanish state
	public static void toggleVanish(Player player)
	{
		// Called from the vanish tool listener; unlike vanishPlayer and unvanishPlayer, it neither
		// reads nor changes the fake-quit list and broadcasts nothing.
		if(!player.hasPermission("DeepVanish.use")) //If the player doesn't have permission
		{
			return; //return; don't do anything
		}
		
		if(isVanished(player))
		{
			sendPlayerMessage(player, "You are no longer vanished!");
			getVanishedPlayers().remove(player);
			
			for(Player p : Bukkit.getServer().getOnlinePlayers())
			{
				// Holders of deepvanish.see are skipped in both branches, so they keep seeing the
				// player throughout.
				if(!p.hasPermission("deepvanish.see"))
				{
					p.showPlayer(player);
				}
			}
		}
		else
		{
			sendPlayerMessage(player, "You are now vanished!");
			getVanishedPlayers().add(player);
			for(Player p : Bukkit.getServer().getOnlinePlayers())
			{
				if(!p.hasPermission("deepvanish.see"))
				{
					p.hidePlayer(player);
				}
			}
		}
	}
	
	public static void vanishPlayer(Player player)
	{
		if(!player.hasPermission("DeepVanish.use")) //If the player doesn't have permission
		{
			return; //return; don't do anything
		}
		
		if(isVanished(player))
		{
			sendPlayerMessage(player, "You are already vanished!");
		}
		else
		{
			sendPlayerMessage(player, "You are now vanished!");
			if(!getVanishedPlayers().contains(player))
			{
				getVanishedPlayers().add(player);
			}
			for(Player p : Bukkit.getServer().getOnlinePlayers())
			{
				if(!p.hasPermission("deepvanish.see"))
				{
					p.hidePlayer(player);
				}
			}
		}
	}
	
	public static void unvanishPlayer(Player player)
	{
		if (!player.hasPermission("DeepVanish.use")) { // If the player doesn't have permission
			return; // return; don't do anything
		}
		
		if (!isVanished(player)) {
			sendPlayerMessage(player, "You aren't currently vanished!");
		} 
		else 
		{
			// A player who fake-quit gets the join message broadcast on reappearing, so the
			// earlier fake quit is followed by a matching join.
			if (isFakeVanished(player)) 
			{
				getFakeVanishedPlayers().remove(player);
				// Strips & from messageColor and looks up what remains, so the default &e selects
				// the colour for code e ahead of the message.
				Bukkit.getServer().broadcastMessage(
					ChatColor.getByChar(messageColor.replace("&", "")) + Vanish.getJoinMessage().replace("&p", player.getName()));
			}
			sendPlayerMessage(player, "You are no longer vanished!");
			getVanishedPlayers().remove(player);
			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				if (!p.hasPermission("deepvanish.see")) {
					p.showPlayer(player);
				}
			}
		}
	}
	
	public static void actionVanishPlayer(Player player)
	{
		if(!player.hasPermission("DeepVanish.use")) //If the player doesn't have permission
		{
			return; //return; don't do anything
		}
		
		if(isActionVanished(player))
		{
			sendPlayerMessage(player, "You are already Action-Vanished!");
		}
		else
		{
			sendPlayerMessage(player, "You are now on the Action-Vanish list!");
			// The name is added to the in-memory list straight away, while the saved list is
			// reread and checked so a name already stored is not written twice.
			getActionVanishedPlayers().add(player.getName());
			
			//Add Player to Config File
			List<String> list = getPlugin().getConfig().getStringList("Action-Vanished");
			if(!list.contains(player.getName()))
			{
				list.add(player.getName());
			}
			// Writing the key and saving keeps the name through a restart and through the next
			// reload, which reads Action-Vanished back into memory.
			getPlugin().getConfig().set("Action-Vanished", list);
			getPlugin().saveConfig();
		}
	}
	
	public static void actionUnvanishPlayer(Player player)
	{
		if(!player.hasPermission("DeepVanish.use")) //If the player doesn't have permission
		{
			return; //return; don't do anything
		}
		
		if(!isActionVanished(player))
		{
			sendPlayerMessage(player, "You are not currently Action-Vanished!");
		}
		else
		{
			sendPlayerMessage(player, "You are now removed from Action-Vanish!");
			// Removes the name from memory, then rewrites and saves the stored list without it,
			// mirroring actionVanishPlayer.
			getActionVanishedPlayers().remove(player.getName());
			
			//Remove Player from Config File
			List<String> list = getPlugin().getConfig().getStringList("Action-Vanished");
			if(list.contains(player.getName()))
			{
				list.remove(player.getName());
			}
			getPlugin().getConfig().set("Action-Vanished", list);
			getPlugin().saveConfig();
		}
	}
	
	//Other Vanish Methods -------------------------------------------------------------------------------------------------------------------------
		public static Boolean isVanished(Player player)
		{
			for(Player p : getVanishedPlayers())
			{
				// Matches by name ignoring case, so a different Player object with the same name,
				// such as one from a later session, still counts as vanished.
				if(p.getName().equalsIgnoreCase(player.getName()))
				{
					return true;
				}
			}
			return false;
		}
		
		public static Boolean isFakeVanished(Player player)
		{
			for(Player p : getFakeVanishedPlayers())
			{
				if(p.getName().equalsIgnoreCase(player.getName()))
				{
					return true;
				}
			}
			return false;
		}
		
		public static Boolean isActionVanished(Player player)
		{
			
			// Exact, case-sensitive match of the player's name against the action-vanish names.
			if(getActionVanishedPlayers().contains(player.getName()))
			{
				return true;
			}
			
			return false;
		}
		
	//Fake Player Join / Quit ---------------------------------------------------------------------------------------------------------------------
		public static void fakePlayerJoin(Player player)
		{
			// The join message is broadcast first and in every case, even when the player was
			// never vanished.
			Bukkit.getServer().broadcastMessage(
					ChatColor.getByChar(messageColor.replace("&", "")) + Vanish.getJoinMessage().replace("&p", player.getName()));
			if (Vanish.isVanished(player)) 
			{
				// The fake-quit mark is cleared before unvanishPlayer runs so that it does not
				// broadcast the join message a second time.
				if (Vanish.isFakeVanished(player)) 
				{
					getFakeVanishedPlayers().remove(player);
				}
				Vanish.unvanishPlayer(player);
			}
		}
		
		public static void fakePlayerQuit(Player player)
		{
			// Broadcasts the quit message, then marks a visible player as fake-quit and vanishes
			// them; an already vanished player only gets the broadcast and no mark, so reappearing
			// later sends no join message.
			Bukkit.getServer().broadcastMessage(
					ChatColor.getByChar(messageColor.replace("&", "")) + Vanish.getQuitMessage().replace("&p", player.getName()));
			if (!Vanish.isVanished(player)) 
			{
				if (!Vanish.isFakeVanished(player)) 
				{
					getFakeVanishedPlayers().add(player);
				}
				Vanish.vanishPlayer(player);
			}
		}
		
	//Open Chest
	public static void openChestVanished(Block block, Player player)
	{
		// Instead of opening the real chest, opens a new inventory of the same size, held by the
		// player and filled with the chest's items.
		Chest chest = (Chest) block.getState();
		// An inventory created with only a size is chest-type, so the click listener cancels
		// clicks in it while the player is vanished.
		Inventory inv = Bukkit.getServer().createInventory(player, chest.getInventory().getSize());
		if (chest.getInventory().getContents() != null) 
		{
			inv.setContents(chest.getInventory().getContents());
		}
		chest.update();
		player.openInventory(inv);
		sendPlayerMessage(player, "You opened the chest silently [Chest-Edit Off]!");
	}
}
