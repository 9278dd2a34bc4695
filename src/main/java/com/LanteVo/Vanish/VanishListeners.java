/*
 * Bukkit event handlers that apply the vanish state kept in Vanish to gameplay: hiding vanished
 * players from newcomers, silent joins and quits for action-vanished names, and clearing vanish on
 * quit. They also block item pickup, chest edits and mob targeting for vanished players.
 * Right-clicking a chest while vanished opens a separate inventory holding its items, and
 * right-clicking with the configured tool toggles vanish. The handlers keep no state of their own
 * and read everything through Vanish's static methods.
 */
package com.LanteVo.Vanish;

import com.LanteVo.DV.Output;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class VanishListeners extends Output implements Listener 
{	
	// Online-Player Vanish Event -----------------------------------------------------------------------------------------------------------------------------------
	@EventHandler
	public void updateHiddenForPlayer(PlayerJoinEvent event)
	{
		// Covers only players who join after someone vanished; players already online were hidden
		// when that vanish happened.
		if (!event.getPlayer().hasPermission("DeepVanish.see")) 
		{
			for (Player p : Vanish.getVanishedPlayers()) 
			{
				event.getPlayer().hidePlayer(p);
			}
		}
	}
	
	@EventHandler
	public void actionVanishOnJoin(PlayerJoinEvent event)
	{
		if(Vanish.isActionVanished(event.getPlayer()))
		{
			// With the join message cleared and the player vanished, ordinary players see no join,
			// while holders of DeepVanish.see get a private notice that excludes the joining
			// player.
			event.setJoinMessage("");
			Vanish.vanishPlayer(event.getPlayer());
			
			for(Player p : Bukkit.getOnlinePlayers())
			{
				if(p.hasPermission("DeepVanish.see") && event.getPlayer() != p)
				{
					sendPlayerInformation(p, event.getPlayer().getName() + " has silently joined the game.");
				}
			}
		}
	}
	
	@EventHandler
	public void actionVanishOnQuit(PlayerQuitEvent event)
	{
		// Action-vanish names persist across sessions, so the quit is silent whether or not the
		// player is vanished at that moment.
		if(Vanish.isActionVanished(event.getPlayer()))
		{
			event.setQuitMessage("");
		}
	}
	
	@EventHandler
	public void quitWhileVanished(PlayerQuitEvent event)
	{
		// Clears the vanish state on quit so the list does not keep offline players. A fake-quit mark
		// is dropped first, so a leaving player gets no join broadcast.
		if(Vanish.isVanished(event.getPlayer()))
		{
			Vanish.getFakeVanishedPlayers().remove(event.getPlayer());
			Vanish.unvanishPlayer(event.getPlayer());
		}
	}
	
	// OnVanish Event -----------------------------------------------------------------------------------------------------------------------------------------------
	@EventHandler
	public void preventItemPickup(PlayerPickupItemEvent event)
	{
		if(Vanish.isVanished(event.getPlayer()))
		{
			// Pickup is allowed for a vanished player only when Vanish-Pickup is true in the
			// configuration.
			if(!Vanish.getVanishPickupState())
			{
				event.setCancelled(true);
				return;
			}
		}
	}
	
	@EventHandler
	public void silentChestOpen(PlayerInteractEvent event)
	{
		if(Vanish.isVanished(event.getPlayer()))
		{
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK)
			{ //If they are right clicking on anything in the world, then check for clicked types

				// Only chests and trapped chests are replaced by the separate inventory; other
				// right-clicked blocks behave normally, and cancelling stops the real chest from
				// opening.
				if (event.getClickedBlock().getType() == Material.CHEST || event.getClickedBlock().getType() == Material.TRAPPED_CHEST) {

					Vanish.openChestVanished(event.getClickedBlock(), event.getPlayer());
					event.setCancelled(true);

				}
				return;
			}
		}
	}
	
	@EventHandler
	public void preventChestEditWhenVanished(InventoryClickEvent event)
	{
		if(event.getWhoClicked() instanceof Player)
		{
			if(Vanish.isVanished((Player) event.getWhoClicked()))
			{
				// Checks the inventory type rather than its holder, so any chest-type inventory is
				// locked for a vanished player, including the one opened by openChestVanished.
				if(event.getInventory().getType() == InventoryType.CHEST)
				{
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void preventTargetVanishedPlayer(EntityTargetEvent event)
	{
		if(event.getTarget() instanceof Player)
		{
			// Cancelling keeps mobs from choosing a vanished player as a target.
			if(Vanish.isVanished((Player)event.getTarget()))
			{
				event.setCancelled(true);
			}
		}
	}
	
	// Vanish Tool --------------------------------------------------------------------------------------------------------------------------------------------------
	@EventHandler
	public void onVanishToolUse(PlayerInteractEvent event) 
	{
		// Vanish is toggled only when every check passes, in order: tool enabled, an item in hand,
		// permission, a right click, and a held item type equal to the configured material.
		if(Vanish.getVanishToolEnabled()) 
		{
			if(event.getPlayer().getItemInHand() != null)
			{
				if(event.getPlayer().hasPermission("DeepVanish.use")) 
				{
					if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) 
					{
						if(event.getPlayer().getItemInHand().getType() == Vanish.getVanishToolMaterial()) 
						{
							// The interaction is cancelled so the tool's normal use does not
							// happen alongside the toggle.
							event.setCancelled(true);
							Vanish.toggleVanish(event.getPlayer());
						}
					}
				}
			}
		}
	}
}
