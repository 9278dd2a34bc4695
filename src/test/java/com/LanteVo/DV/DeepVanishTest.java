/*
 * Drives the plugin end to end by feeding StandInServer console lines such as "join name op",
 * "perm name node", "name /command", "pickup", "rightclick", "click", "target", "hold" and "quit",
 * then checking the text it prints. All output goes into one byte buffer, and run returns only
 * what a batch of lines added, so each assertion sees just that batch. The server starts on the
 * first run call, so a test can write config.yml into the temp folder before the plugin reads it.
 * The config helpers read and write that file so tests can check what the plugin saved or feed it
 * edits.
 */
package com.LanteVo.DV;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.GRAY;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.YELLOW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each command and listener as the stand-in server's console runs it. Vanish keeps its lists in
 * static fields, so every test has players of its own and quits them at the end.
 */
class DeepVanishTest {
	/**
	 * JUnit gives each test a new directory, so every test starts with no config.yml.
	 */
	@TempDir
	File folder;
	/**
	 * Holds everything the server and its players print; it is the PrintStream target of the
	 * server.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Stays null until the first run call, so writeConfig can run before the plugin is enabled.
	 */
	private StandInServer server;

	/** Starts the server on first use, then returns what the console lines print. */
	private String run(String... lines) throws Exception {
		// Creating the server lazily is what lets a test put its own config in place before
		// enable.
		if (server == null) {
			server = new StandInServer(folder, new PrintStream(out, true, "UTF-8"));
		}
		// Only the text after this offset is returned; for example, with 120 characters already
		// printed, run returns from character 120 on.
		int start = printed().length();
		for (String line : lines) {
			server.run(line);
		}
		return printed().substring(start);
	}

	/**
	 * Decodes the whole buffer on every call, matching the UTF-8 the PrintStream was built with.
	 */
	private String printed() throws Exception {
		return out.toString("UTF-8");
	}

	/**
	 * Builds the line a player prints for a message: for example told("ka", YELLOW, "hi") is "[ka]
	 * " followed by the two-character colour code of YELLOW and "hi".
	 */
	private static String told(String name, ChatColor color, String message) {
		return "[" + name + "] " + color + message;
	}

	/**
	 * The plugin's data folder sits under plugins/DeepVanish inside the temp folder.
	 */
	private File config() {
		return new File(folder, "plugins/DeepVanish/config.yml");
	}

	private String configText() throws Exception {
		return new String(Files.readAllBytes(config().toPath()), UTF_8);
	}

	/**
	 * Creates the folders first, since before enable the plugin has not made them.
	 */
	private void writeConfig(String text) throws Exception {
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), text.getBytes(UTF_8));
	}

	@AfterEach
	void quitAll() {
		// Walks a copy, since each quit may remove a player from the server's own collection.
		for (Player player : new ArrayList<Player>(server.getOnlinePlayers())) {
			server.run("quit " + player.getName());
		}
	}

	@Test
	void enableWritesTheConfigAndStampsTheVersion() throws Exception {
		// With no lines, run only starts the server, which enables the plugin.
		run();
		assertTrue(printed().contains("[INFO] DeepVanish v1.0 is now enabled."));
		assertTrue(configText().contains("Join Message: '&p joined the game.'"));
		assertTrue(configText().contains("Version: '1.0'"));
		server.stop();
		// The disable line is printed last, with println's newline.
		assertTrue(printed().endsWith("[INFO] DeepVanish v1.0 is now disabled.\n"));
	}

	@Test
	void editedConfigIsKeptAndMissingKeysComeFromTheBundledOne() throws Exception {
		// The file already exists, so the bundled one is not copied over it, while keys it lacks
		// are read from the bundled defaults.
		writeConfig("Send Metrics: false\nVanish-Pickup: true\n");
		String out = run("join ka op", "ka /van", "pickup ka", "ka /vanjoin");
		// Checked with startsWith, as the plugin may write further keys, such as the version,
		// after these two lines.
		assertTrue(configText().startsWith("Send Metrics: false\nVanish-Pickup: true\n"));
		assertFalse(printed().contains("Metrics would send"));
		// Vanish-Pickup true lets a vanished player pick items up, unlike in
		// vanishedPlayersPickUpNothing.
		assertTrue(out.contains("PlayerPickupItemEvent not cancelled"));
		// The bundled Join Message '&p joined the game.' becomes "ka joined the game.", in the
		// yellow of the default '&e' that the reload test swaps for '&a'.
		assertTrue(out.contains(told("ka", YELLOW, "ka joined the game.")));
	}

	@Test
	void metricsStartWhenSendMetricsIsTrue() throws Exception {
		run();
		assertTrue(printed().contains("[INFO] Metrics would send: DeepVanish v1.0"));
	}

	@Test
	void vanishHidesFromPlayersWithoutSee() throws Exception {
		// vc holds the see permission, so only vb loses sight of va.
		String out = run("join va op", "join vb", "join vc", "perm vc DeepVanish.see", "va /van");
		assertTrue(out.contains(told("va", GOLD, "You are now vanished!")));
		assertTrue(out.contains("vb can no longer see va"));
		assertFalse(out.contains("vc can no longer see va"));
		assertTrue(run("va /vanish").contains(told("va", GOLD, "You are already vanished!")));
	}

	@Test
	void commandsNeedUseAndTheConsoleVanishesNobody() throws Exception {
		assertTrue(run("join na", "na /van").contains(told("na", RED, "You do not have permission to use this!")));
		assertTrue(run("perm na deepvanish.use", "na /van").contains(told("na", GOLD, "You are now vanished!")));
		// A line with no player name runs as the console, and /van then prints nothing.
		assertEquals("", run("/van"));
	}

	@Test
	void optOutIsForOpsAndIsSaved() throws Exception {
		// ob may use the commands but is not op, so opt-out is refused and the file keeps Send
		// Metrics true.
		String out = run("join oa op", "join ob", "perm ob deepvanish.use", "ob /van opt-out");
		assertTrue(out.contains(told("ob", RED, "You must be an Operator to use this!")));
		assertTrue(configText().contains("Send Metrics: true"));
		out = run("oa /van opt-out");
		assertTrue(out.contains(told("oa", GRAY, "[Send Metrics disabled]")));
		assertTrue(configText().contains("Send Metrics: false"));
	}

	@Test
	void reappearShowsThePlayerAgain() throws Exception {
		assertTrue(run("join ra op", "join rb", "ra /rea").contains(told("ra", GOLD, "You aren't currently vanished!")));
		String out = run("ra /van", "ra /reappear");
		assertTrue(out.contains(told("ra", GOLD, "You are no longer vanished!")));
		assertTrue(out.contains("rb can see ra again"));
		// After /vanleave, /unvanish brings rb the yellow join broadcast.
		assertTrue(run("ra /vanleave", "ra /unvanish").contains(told("rb", YELLOW, "ra joined the game.")));
	}

	@Test
	void vanaddListsThePlayerInTheFile() throws Exception {
		String out = run("join aa op", "aa /vanadd", "aa /vanadd");
		assertTrue(out.contains(told("aa", GOLD, "You are now on the Action-Vanish list!")));
		assertTrue(out.contains(told("aa", GOLD, "You are already Action-Vanished!")));
		// The second /vanadd adds nothing, so the saved block-style list holds aa once.
		assertTrue(configText().contains("Action-Vanished:\n- aa\n"));
	}

	@Test
	void vanremoveTakesThePlayerOffTheList() throws Exception {
		String out = run("join ab op", "ab /vanremove", "ab /vanadd", "ab /vanremove");
		assertTrue(out.contains(told("ab", GOLD, "You are not currently Action-Vanished!")));
		assertTrue(out.contains(told("ab", GOLD, "You are now removed from Action-Vanish!")));
		assertFalse(configText().contains("- ab"));
	}

	@Test
	void vanjoinBroadcastsOnceAndReappears() throws Exception {
		String out = run("join fa op", "join fb", "fa /vanleave", "fa /vanjoin");
		String joined = told("fb", YELLOW, "fa joined the game.");
		assertTrue(out.contains(joined));
		// Equal first and last positions mean the join broadcast appears exactly once.
		assertEquals(out.indexOf(joined), out.lastIndexOf(joined));
		assertTrue(out.contains("fb can see fa again"));
	}

	@Test
	void vanleaveBroadcastsTheQuitAndVanishes() throws Exception {
		String out = run("join la op", "join lb", "la /vanleave");
		assertTrue(out.contains(told("lb", YELLOW, "la left the game.")));
		assertTrue(out.contains("lb can no longer see la"));
	}

	@Test
	void vanwhoListsVanishedPlayers() throws Exception {
		assertTrue(run("join wa op", "wa /vanwho").contains(told("wa", GOLD, "Currently vanished players: None")));
		String out = run("join wb op", "wa /van", "wb /van", "wa /vanwho");
		// The names follow on a second, gray line, in the order they vanished, each followed by a
		// space.
		assertTrue(out.contains(told("wa", GOLD, "Currently vanished players: ") + "\n" + told("wa", GRAY, "wa wb ")));
	}

	@Test
	void vanhelpPrintsTheHelpLinesInOrder() throws Exception {
		run("join ha op");
		String out = run("ha /vanhelp");
		// split drops the trailing empty piece, so 9 means a heading plus eight help lines.
		assertEquals(9, out.split("\n").length);
		assertTrue(out.startsWith(told("ha", GOLD, "Help and Information") + "\n" + told("ha", GRAY, "'/van' - Vanish Instantly")));
		assertTrue(out.endsWith(told("ha", GRAY, "'/vanreload' - Reload the configuration file") + "\n"));
	}

	@Test
	void vanreloadReadsEditsFromDisk() throws Exception {
		run("join rl op");
		// The edit is made on disk after enable; only /vanreload makes the plugin see the new text
		// and the '&a' colour.
		writeConfig(configText().replace("&p joined the game.", "&p is back!").replace("'&e'", "'&a'"));
		String out = run("rl /vanreload", "rl /vanjoin");
		assertTrue(out.contains(told("rl", GRAY, "Configuration File Reloaded...")));
		// GREEN is the colour of '&a', proving the edited colour was read back.
		assertTrue(out.contains(told("rl", GREEN, "rl is back!")));
	}

	@Test
	void joinersWithoutSeeDoNotSeeVanishedPlayers() throws Exception {
		// ja vanishes before the others join: jb, lacking see, is made to hide ja on joining,
		// while jc as op holds see.
		String out = run("join ja op", "ja /van", "join jb", "join jc op");
		assertTrue(out.contains("jb can no longer see ja"));
		assertFalse(out.contains("jc can no longer see ja"));
	}

	@Test
	void actionVanishedPlayersJoinAndQuitSilently() throws Exception {
		// sa is on the Action-Vanish list when it quits and rejoins.
		String out = run("join sa op", "join sb op", "join sc", "sa /vanadd", "quit sa", "join sa op");
		assertFalse(out.contains("sa left the game."));
		assertFalse(out.contains(told("sb", YELLOW, "sa joined the game.")));
		// The op sb gets the gray silent-join notice; sa itself does not.
		assertTrue(out.contains(told("sb", GRAY, "sa has silently joined the game.")));
		assertFalse(out.contains(told("sa", GRAY, "sa has silently joined the game.")));
		// The non-op sc is made to hide sa as soon as sa rejoins.
		assertTrue(out.contains("sc can no longer see sa"));
	}

	@Test
	void quittingClearsTheVanishState() throws Exception {
		String out = run("join qa op", "join qb op", "qa /van", "quit qa", "qb /vanwho");
		// The quit removed qa from the vanished list.
		assertTrue(out.contains(told("qb", GOLD, "Currently vanished players: None")));
		// Quitting after /vanleave must not print qb's join message.
		assertFalse(run("qb /vanleave", "quit qb").contains("qb joined the game."));
	}

	@Test
	void vanishedPlayersPickUpNothing() throws Exception {
		assertTrue(run("join pa op", "pickup pa").contains("PlayerPickupItemEvent not cancelled"));
		assertTrue(run("pa /van", "pickup pa").contains("PlayerPickupItemEvent cancelled"));
	}

	@Test
	void vanishedPlayersOpenChestsSilently() throws Exception {
		String out = run("join ca op", "ca /van", "rightclick ca CHEST");
		// The chest's 27 slots with a diamond and a stone are opened for ca, while the interaction
		// itself is cancelled.
		assertTrue(out.contains("ca opened a CHEST inventory of 27 slots holding [DIAMOND, STONE]"));
		assertTrue(out.contains(told("ca", GOLD, "You opened the chest silently [Chest-Edit Off]!")));
		assertTrue(out.contains("PlayerInteractEvent cancelled"));
		// A trapped chest is handled the same way.
		assertTrue(run("rightclick ca TRAPPED_CHEST").contains("PlayerInteractEvent cancelled"));
	}

	@Test
	void vanishedPlayersCannotEditChests() throws Exception {
		// The click is the last line run, so endsWith checks its result; while vanished, editing
		// the opened chest is cancelled.
		assertTrue(run("join ea op", "ea /van", "rightclick ea CHEST", "click ea").endsWith("InventoryClickEvent cancelled\n"));
		// After reappearing, the same click goes through.
		assertTrue(run("ea /rea", "click ea").endsWith("InventoryClickEvent not cancelled\n"));
	}

	@Test
	void mobsIgnoreVanishedPlayers() throws Exception {
		assertTrue(run("join ma op", "target ma").contains("EntityTargetEvent not cancelled"));
		assertTrue(run("ma /van", "target ma").contains("EntityTargetEvent cancelled"));
	}

	@Test
	void vanishToolTogglesVanish() throws Exception {
		// The bundled tool is a blaze rod: a right-click in the air and one on stone each toggle
		// vanish and cancel the interaction.
		String out = run("join ta op", "hold ta BLAZE_ROD", "rightclick ta", "rightclick ta STONE");
		assertTrue(out.contains(told("ta", GOLD, "You are now vanished!") + "\nPlayerInteractEvent cancelled"));
		assertTrue(out.contains(told("ta", GOLD, "You are no longer vanished!") + "\nPlayerInteractEvent cancelled"));
		// Another item in hand leaves the click alone, so it prints exactly one line.
		assertEquals("PlayerInteractEvent not cancelled\n", run("hold ta STICK", "rightclick ta"));
	}

	@Test
	void vanishToolWithAnUnknownMaterialDoesNothing() throws Exception {
		// Written before the first run so the plugin reads it at enable; Material.getMaterial
		// gives null for this name, so no held item counts as the tool.
		writeConfig("Vanish Tool:\n  Enabled: true\n  Material: NO_SUCH_ITEM\n");
		run("join tb op");
		assertEquals("PlayerInteractEvent not cancelled\n", run("rightclick tb"));
	}
}
