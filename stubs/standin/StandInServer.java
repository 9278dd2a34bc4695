// Part of the stand-in for a Minecraft server (see README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server (see README). It loads the plug-in by its plugin.yml, keeps the
 * online players, hands events to the registered listeners and prints what happens. No world,
 * network or game runs here: typed lines stand for what players do.
 */
public class StandInServer implements Server, PluginManager {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private static final String HINT = "Lines: join NAME [op] | perm NAME PERMISSION | NAME /LABEL [ARGS] | /LABEL [ARGS]"
			+ " | hold NAME MATERIAL | rightclick NAME [MATERIAL] | click NAME | pickup NAME | target NAME | quit NAME | stop";

	final PrintStream out;
	private final List<StandInPlayer> players = new ArrayList<StandInPlayer>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[CONSOLE] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	/** Loads the plug-in into FOLDER/plugins/NAME and enables it. */
	public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		LOG.setUseParentHandlers(false);
		for (Handler handler : LOG.getHandlers()) {
			LOG.removeHandler(handler);
		}
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), new PrintStream(System.out, true, "UTF-8"));
		server.out.println(HINT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.run(line.trim());
			} catch (RuntimeException e) {
				server.out.println("error: " + e);
			}
		}
		server.stop();
	}

	/** Carries out one console line. */
	public void run(String line) {
		String[] words = line.split(" +");
		StandInPlayer player = words.length > 1 ? player(words[words[1].startsWith("/") ? 0 : 1]) : null;
		if (words[0].startsWith("/")) {
			command(console, line);
		} else if (words[0].equals("join") && words.length > 1) {
			join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (player == null) {
			out.println(HINT);
		} else if (words[1].startsWith("/")) {
			command(player, line.substring(line.indexOf('/')));
		} else if (words[0].equals("perm") && words.length > 2) {
			player.permissions.add(words[2].toLowerCase());
		} else if (words[0].equals("hold") && words.length > 2) {
			player.hand = new ItemStack(Material.valueOf(words[2]));
		} else if (words[0].equals("rightclick")) {
			fire(new PlayerInteractEvent(player, words.length > 2 ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR,
					words.length > 2 ? new StandInBlock(Material.valueOf(words[2])) : null));
		} else if (words[0].equals("click")) {
			fire(new InventoryClickEvent(player, player.open));
		} else if (words[0].equals("pickup")) {
			fire(new PlayerPickupItemEvent(player));
		} else if (words[0].equals("target")) {
			fire(new EntityTargetEvent(player));
		} else if (words[0].equals("quit")) {
			PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game.");
			callEvent(event);
			players.remove(player);
			announce(event.getQuitMessage());
		} else {
			out.println(HINT);
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public StandInPlayer player(String name) {
		for (StandInPlayer player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	private void join(String name, boolean op) {
		StandInPlayer player = new StandInPlayer(this, name, op);
		players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game.");
		callEvent(event);
		announce(event.getJoinMessage());
	}

	private void announce(String message) {
		if (message != null && !message.isEmpty()) {
			broadcastMessage(message);
		}
	}

	private void fire(Event event) {
		callEvent(event);
		out.println(event.getClass().getSimpleName() + (((Cancellable) event).isCancelled() ? " cancelled" : " not cancelled"));
	}

	/** Hands a typed command to the plug-in when plugin.yml declares its label as a name or an alias. */
	private void command(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" +");
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			List<Object> names = new ArrayList<Object>((List<?>) entry.getValue().getOrDefault("aliases", Collections.emptyList()));
			names.add(entry.getKey());
			for (Object name : names) {
				if (words[0].equalsIgnoreCase(name.toString())) {
					// The permission that plugin.yml sets for the command is not checked in this
					// stub, unlike Bukkit, which tests it before onCommand and refuses a sender
					// who lacks it.
					if (!plugin.onCommand(sender, new Command(entry.getKey()) {
					}, words[0], Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage(String.valueOf(entry.getValue().get("usage")).replace("<command>", words[0]));
					}
					return;
				}
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players;
	}

	public int broadcastMessage(String message) {
		// Only the online players get the message in this stub; Bukkit also sends it to the
		// console.
		for (Player player : players) {
			player.sendMessage(message);
		}
		return players.size();
	}

	public Inventory createInventory(InventoryHolder owner, int size) {
		// The owner is ignored and the size goes unchecked in this stub, unlike Bukkit, which
		// keeps the holder and throws on a size that is not a multiple of 9.
		return new StandInInventory(InventoryType.CHEST, new ItemStack[size]);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			// The priority and ignoreCancelled of the annotation are ignored: handlers run in
			// registration order and also see cancelled events, unlike Bukkit.
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.put(method, listener);
			}
		}
	}

	public void callEvent(Event event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (ReflectiveOperationException e) {
					// An exception thrown by a handler stops the dispatch and reaches the caller
					// in this stub, whereas Bukkit logs it and goes on with the other handlers.
					throw new RuntimeException(e);
				}
			}
		}
	}
}
