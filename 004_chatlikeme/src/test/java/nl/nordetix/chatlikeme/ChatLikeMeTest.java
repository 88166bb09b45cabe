/*
 * Runs the packaged ChatLikeMe jar end to end through StandInServer and checks what it prints and
 * what it leaves on disk. A world file in YAML declares which other plug-ins and services exist
 * and each player's data, and the input lines are fed in as chat or commands. The config helper
 * writes config.yml before a run, and savedConfig reads it back after one. Every call to start in
 * one test shares that test's temporary folder, so files written by one run are seen by the next,
 * which the restart and own-format tests rely on.
 */
package nl.nordetix.chatlikeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.jar.JarFile;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Each test starts the stand-in server on the packaged plug-in jar, as a server owner would, and
 * reads what it prints.
 */
public class ChatLikeMeTest {
	/**
	 * ALL makes every optional plug-in and service present; NONE has no plug-ins and one player in
	 * the world named world.
	 */
	private static final String ALL = "plugins: [Vault, Factions, Gender, pvpstats]\nservices: [Economy, Permission, Chat]\n";
	private static final String NONE = "players:\n  Alice: {world: world}\n";

	/**
	 * A fresh folder per test, so each test starts with no plugins/ChatLikeMe data of its own.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts the server with the world file and the input lines, and stops it at their end.
	 */
	private String start(String world, String... lines) throws Exception {
		File worldFile = folder.newFile();
		Files.writeString(worldFile.toPath(), world);
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The lines are joined with newlines so each one reaches the server as a separate input
		// line.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			StandInServer.main(new String[] { "target/ChatLikeMe.jar", worldFile.getPath(), folder.getRoot().getPath() });
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		// The game's colour sign is turned back into &, so expected strings can be written with &
		// codes; a lone & typed by a player reads the same either way.
		return printed.toString(StandardCharsets.UTF_8).replace("\u00A7", "&");
	}

	/**
	 * With an empty name this gives the plugin's data folder itself, which config creates first.
	 */
	private File file(String name) {
		return new File(folder.getRoot(), "plugins/ChatLikeMe/" + name);
	}

	/**
	 * Writes config.yml before the start, as a server owner edits it.
	 */
	private void config(String yaml) throws Exception {
		file("").mkdirs();
		Files.writeString(file("config.yml").toPath(), yaml);
	}

	/**
	 * Read from disk after the run, so it shows what the plug-in saved, not what it held in
	 * memory.
	 */
	private YamlConfiguration savedConfig() {
		return YamlConfiguration.loadConfiguration(file("config.yml"));
	}

	@Test
	public void enableWritesReadmeConfigAndFormats() throws Exception {
		start(ALL);
		// The edited readme must be overwritten by the jar's copy on the next start, not kept.
		Files.writeString(file("Readme.html").toPath(), "edited");
		start(ALL);
		try (JarFile jar = new JarFile("target/ChatLikeMe.jar")) {
			assertEquals(new String(jar.getInputStream(jar.getEntry("Readme.html")).readAllBytes(), StandardCharsets.UTF_8),
					Files.readString(file("Readme.html").toPath()));
		}
		YamlConfiguration config = savedConfig();
		assertEquals("{world}{chosenplayerprefix}<%s> &r%s", config.getString("Format"));
		assertTrue(config.getBoolean("OverrideFormat", false));
		assertEquals("TestWorld1<%s> &r%s", config.getString("WorldFormat.TestWorld1"));
		assertEquals("TestWorld2<%s> &r%s", config.getString("WorldFormat.TestWorld2"));
		assertEquals("[%s]", config.getString("Formats.PermissionGroup.format"));
		assertEquals("{permgroup}", config.getString("Formats.PermissionGroup.replaces"));
		assertEquals("Vault", config.getString("Formats.PermissionGroup.depends"));
		assertEquals("{chosenplayerprefix}", config.getString("Formats.PrefixManager.replaces"));
		String[] tokens = { "{health}", "{maxhealth}", "{exp}", "{explevel}", "{world}", "{hour}", "{minute}", "{second}",
				"{permgroup}", "{permgroupprefix}", "{permgroupsuffix}", "{permplayerprefix}", "{permplayersuffix}", "{money}",
				"{factionname}", "{factionprefix}", "{factionrole}", "{pvpstatskills}", "{pvpstatsdeaths}", "{pvpstatsstreak}",
				"{pvpstatsmaxstreak}", "{pvpstatseloscore}", "{gender}", "{chosenplayerprefix}" };
		for (String token : tokens) {
			assertTrue(token, config.getString("FormatParts").contains(token));
		}
		// Tokens all start with { and end with }, so none can hide inside another; equal length
		// therefore means FormatParts holds the 24 tokens and nothing else.
		assertEquals(String.join("", tokens).length(), config.getString("FormatParts").length());
	}

	@Test
	public void aWorldFormatInConfigIsKept() throws Exception {
		// A WorldFormat section the owner wrote replaces the default worlds rather than being
		// merged with them.
		config("WorldFormat:\n  Nether: 'N %s %s'\n");
		start(NONE);
		assertEquals("N %s %s", savedConfig().getString("WorldFormat.Nether"));
		assertFalse(savedConfig().contains("WorldFormat.TestWorld1"));
	}

	@Test
	public void hooksLoadOnlyWhenWhatTheyNeedIsThere() throws Exception {
		// With no plug-ins, only hooks that need nothing outside the server, such as WorldHook and
		// PrefixManager, load.
		String none = start(NONE);
		assertTrue(none.contains("Hook WorldHook is loaded with [%s]"));
		assertTrue(none.contains("Hook PrefixManager is loaded with [%s]"));
		for (String hook : new String[] { "EconomyHook", "PermissionGroupHook", "PermissionPlayerPrefixHook", "FactionNameHook",
				"GenderHook", "PvpStatsKillsHook", "PvpStatsEloScoreHook" }) {
			assertFalse(hook, none.contains("Hook " + hook + " is loaded"));
		}
		String all = start(ALL);
		// Splitting with limit -1 keeps a trailing piece, so pieces minus one counts every
		// occurrence: 24 hooks, one per token above.
		assertEquals(24, all.split("is loaded with", -1).length - 1);
	}

	@Test
	public void vaultHooksNeedTheirServices() throws Exception {
		// Permission alone loads the group hook but not the prefix and suffix hooks, which need
		// the Chat service, nor EconomyHook.
		String permissionOnly = start("plugins: [Vault]\nservices: [Permission]\n");
		assertTrue(permissionOnly.contains("Hook PermissionGroupHook is loaded"));
		assertFalse(permissionOnly.contains("Hook PermissionGroupPrefixHook is loaded"));
		assertFalse(permissionOnly.contains("Hook PermissionPlayerSuffixHook is loaded"));
		assertFalse(permissionOnly.contains("Hook EconomyHook is loaded"));
		// With Chat but no Permission, hooks whose service is missing must be skipped quietly, not
		// reported as errors.
		assertFalse(start("plugins: [Vault]\nservices: [Chat]\n").contains("Error on hook"));
	}

	@Test
	public void overrideModeFillsTheConfiguredFormat() throws Exception {
		config("Format: '&6{world} <%s> &r%s & more'\n");
		// OverrideFormat defaults to true, so the event's own format here is ignored and the
		// config Format is filled.
		String out = start("format: 'ignored %1$s %2$s'\n" + NONE, "Alice: hello");
		assertTrue(out, out.contains("&6[world] <Alice> &rhello & more\n"));
	}

	@Test
	public void playersChatInTheFormatOfTheirWorld() throws Exception {
		config("Format: '{world} %s: %s'\nWorldFormat:\n  Nether: '&4{world} %s> %s'\n");
		String out = start("players:\n  Alice: {world: Nether}\n  Bob: {world: Overworld}\n", "Alice: hot", "Bob: cold");
		assertTrue(out, out.contains("&4[Nether] Alice> hot\n"));
		assertTrue(out, out.contains("[Overworld] Bob: cold\n"));
	}

	@Test
	public void changeModeFillsTheEventsFormat() throws Exception {
		config("Format: 'unused %s %s'\nOverrideFormat: false\n");
		// With OverrideFormat false, tokens are filled inside the event's format, and its %1$s and
		// %2$s take the name and message.
		String out = start("format: '&a{world}<%1$s> %2$s'\n" + NONE, "Alice: hi");
		assertTrue(out, out.contains("&a[world]<Alice> hi\n"));
	}

	@Test
	public void playerTokens() throws Exception {
		config("Format: '{health}{maxhealth}{exp}{explevel}{world} %s: %s'\n");
		String out = start("players:\n  Alice: {world: Nether, health: 18.5, maxhealth: 24, level: 7}\n", "Alice: hi");
		// Health comes out as a double, so 24 prints as 24.0; level 7 feeds both {exp} and
		// {explevel}, giving [7][7].
		assertTrue(out, out.contains("[18.5][24.0][7][7][Nether] Alice: hi\n"));
	}

	@Test
	public void timeTokens() throws Exception {
		config("Format: '{hour}:{minute}:{second} %s: %s'\n");
		String before = clock();
		String out = start(NONE, "Alice: hi");
		String after = clock();
		// Either reading is accepted because the clock may pass a second while the server runs.
		assertTrue(out, out.contains(before + " Alice: hi\n") || out.contains(after + " Alice: hi\n"));
	}

	private static String clock() {
		Calendar now = Calendar.getInstance();
		// Calendar.HOUR is the 12-hour field without padding, so 13:05:09 reads [1]:[5]:[9].
		return "[" + now.get(Calendar.HOUR) + "]:[" + now.get(Calendar.MINUTE) + "]:[" + now.get(Calendar.SECOND) + "]";
	}

	@Test
	public void vaultPermissionAndChatTokens() throws Exception {
		config("Format: '{permgroup}{permgroupprefix}{permgroupsuffix}{permplayerprefix}{permplayersuffix}%s: %s'\n");
		String out = start(ALL + "groups:\n  admin: {prefix: '&cAdmin', suffix: '&7*'}\n  member: {prefix: '', suffix: '+'}\n"
				+ "  rich: {prefix: '$$$', suffix: '\\o/'}\n"
				+ "players:\n  Alice: {group: admin, prefix: '&eStar', suffix: '!'}\n  Bob: {group: member, prefix: ''}\n"
				+ "  Carol: {group: '', suffix: '?'}\n  Dave: {group: rich, prefix: 'Pay$', suffix: '$'}\n",
				"Alice: hi", "Bob: hi", "Carol: hi", "Dave: hi");
		// An empty or missing value drops its token entirely: the second player's empty group
		// prefix and missing suffix leave only [member][+], and the third's empty group leaves
		// only [?].
		assertTrue(out, out.contains("[admin][&cAdmin][&7*][&eStar][!]Alice: hi\n"));
		assertTrue(out, out.contains("[member][+]Bob: hi\n"));
		assertTrue(out, out.contains("[?]Carol: hi\n"));
		// Dollar signs and a backslash in values must come out literally rather than as
		// replacement references.
		assertTrue(out, out.contains("[rich][$$$][\\o/][Pay$][$]Dave: hi\n"));
	}

	@Test
	public void economyToken() throws Exception {
		config("Format: '{money}%s: %s'\n");
		String out = start(ALL + "players:\n  Alice: {balance: 150.25}\n", "Alice: hi");
		assertTrue(out, out.contains("[150.25]Alice: hi\n"));
		// This second write replaces config.yml in the same folder, and the Economy format '$%s'
		// takes the place of the brackets.
		config("Format: '{money}%s: %s'\nFormats:\n  Economy:\n    format: '$%s'\n");
		out = start(ALL + "players:\n  Alice: {balance: 150.25}\n", "Alice: hi");
		assertTrue(out, out.contains("$150.25Alice: hi\n"));
	}

	@Test
	public void factionTokens() throws Exception {
		config("Format: '{factionname}{factionprefix}{factionrole} %s: %s'\n");
		String out = start(ALL + "players:\n  Alice: {faction: Knights, role: LEADER}\n  Bob: {}\n  Carol: {faction: Guards}\n",
				"Alice: hi", "Bob: hi", "Carol: hi");
		// Only the faction name is bracketed; the role prefix and role name run together
		// unbracketed.
		assertTrue(out, out.contains("[Knights]**LEADER Alice: hi\n"));
		// A player in no faction keeps all three tokens as raw text; a faction with no role given
		// fills only the name.
		assertTrue(out, out.contains("{factionname}{factionprefix}{factionrole} Bob: hi\n"));
		assertTrue(out, out.contains("[Guards]{factionprefix}{factionrole} Carol: hi\n"));
	}

	@Test
	public void pvpStatsTokens() throws Exception {
		config("Format: '{pvpstatskills}{pvpstatsdeaths}{pvpstatsstreak}{pvpstatsmaxstreak}{pvpstatseloscore}%s: %s'\n");
		String out = start(ALL + "players:\n  Alice: {kills: 12, deaths: 3, streak: 4, maxstreak: 6, elo: 1240}\n", "Alice: hi");
		assertTrue(out, out.contains("[12][3][4][6][1240]Alice: hi\n"));
	}

	@Test
	public void genderToken() throws Exception {
		config("Format: '{gender}%s: %s'\n");
		String out = start(ALL + "players:\n  Alice: {gender: Female}\n", "Alice: hi");
		assertTrue(out, out.contains("[Female]Alice: hi\n"));
	}

	private static final String PREFIXERS = "players:\n"
			+ "  Alice: {permissions: [chatlikeme.prefix.help, chatlikeme.prefix.set, chatlikeme.prefix.remove]}\n"
			+ "  Bob: {permissions: [chatlikeme.prefix.set, chatlikeme.prefix.remove, chatlikeme.prefix.setprefix]}\n"
			+ "  Carol: {permissions: [chatlikeme.prefix.remove, chatlikeme.prefix.removeother]}\n";

	@Test
	public void chosenPrefixToken() throws Exception {
		config("Format: '{chosenplayerprefix}%s: %s'\n");
		// Setting and then removing a prefix must leave messages before and after with nothing in
		// front of the name.
		String out = start(PREFIXERS, "Alice: before", "Alice: /Prefix set &aHero", "Alice: during", "Alice: /Prefix remove", "Alice: after");
		assertTrue(out, out.contains("Alice: before\n"));
		assertTrue(out, out.contains("[&aHero]Alice: during\n"));
		assertTrue(out, out.contains("Alice: after\n"));
	}

	@Test
	public void prefixCommand() throws Exception {
		String out = start(PREFIXERS, "Alice: /Prefix", "Alice: /Prefix set &aA very long hero name", "Alice: /Prefix",
				"Alice: /Prefix help", "Alice: /Prefix fly", "Bob: /Prefix setprefix Alice Sir", "Bob: /Prefix remove",
				"Carol: /Prefix remove Alice");
		assertTrue(out, out.contains("Use '/Prefix help' to see the help page\nYou don't have a prefix\n"));
		// The prefix is cut to 16 characters, the colour code counted: &aA very long he.
		assertTrue(out, out.contains("Prefix set to '&aA very long he'\n"));
		// On display &f is appended after the prefix.
		assertTrue(out, out.contains("Your current prefix is '&aA very long he&f'\n"));
		String help = "ChatLikeMe prefix help page\nUse '/Prefix help' to see this page\n"
				+ "Use '/Prefix set <prefix>' to set your own prefix\nUse '/Prefix remove' to remove your prefix\n";
		// An unknown argument prints Argument unknown and then the help page again.
		assertTrue(out, out.contains("Your current prefix is '&aA very long he&f'\n" + help + "Argument unknown\n" + help));
		assertTrue(out, out.contains("Prefix of Alice set to 'Sir'\nYour prefix is removed\nPrefix of Alice is removed\n"));
	}

	@Test
	public void prefixCommandRefusals() throws Exception {
		// Lines without a player name are sent as the console, as the console messages below show.
		String out = start(PREFIXERS, "Alice: /Prefix setprefix Bob Sir", "Alice: /Prefix remove Bob", "Carol: /Prefix help",
				"Carol: /Prefix set x", "/Prefix set Boss", "/Prefix remove", "/Prefix", "/Prefix setprefix Zed Boss",
				"/Prefix remove Zed", "/Prefix setprefix Alice", "Bob: /Prefix set");
		// Four refusals: setprefix and remove of another player lacking the permission, and help
		// and set for the player who only holds the remove permissions.
		assertEquals(out, 4, out.split("You have no permission to do that", -1).length - 1);
		assertEquals(out, 2, out.split("Console is not allowed to do that", -1).length - 1);
		assertTrue(out, out.contains("Console has no prefix to see\n"));
		// Both commands naming a player who has never joined are refused this way.
		assertEquals(out, 2, out.split("You can only change prefixes of players that have played before", -1).length - 1);
		assertTrue(out, out.contains("You need to provide a target player and a prefix\n"));
		assertTrue(out, out.contains("You need to provide a prefix\n"));
	}

	@Test
	public void prefixesLastOverARestart() throws Exception {
		config("Format: '{chosenplayerprefix}%s: %s'\n");
		// Both players set a prefix, but the second removes it again, so only the first should
		// survive the restart.
		start(PREFIXERS, "Alice: /Prefix set Hero", "Bob: /Prefix set Duke", "Bob: /Prefix remove");
		assertTrue(Files.readString(file("prefixes.yml").toPath()).contains(": Hero"));
		String out = start(PREFIXERS, "Alice: back", "Bob: back");
		assertTrue(out, out.contains("[Hero]Alice: back\n"));
		// The newline before the name shows nothing is printed ahead of the second player's name.
		assertTrue(out, out.contains("\nBob: back\n"));
	}

	@Test
	public void ownFormatsAreKeptAndUsed() throws Exception {
		start(NONE);
		YamlConfiguration config = savedConfig();
		// The edit is made to the file the first run saved, as an owner would after a first start.
		config.set("Format", "{world}%s: %s");
		config.set("Formats.World.format", "<%s>");
		config.save(file("config.yml"));
		String out = start(NONE, "Alice: hi");
		assertTrue(out, out.contains("Hook WorldHook is loaded with <%s>"));
		assertTrue(out, out.contains("<world>Alice: hi\n"));
		// The owner's World format must survive the second run's save, not be reset to the
		// default.
		assertEquals("<%s>", savedConfig().getString("Formats.World.format"));
	}

	@Test
	public void debugPrintsJarEntriesAndEachStep() throws Exception {
		config("Format: '{world}%s: %s'\n");
		// Without a debug key, and with it false, no jar entries are printed.
		assertFalse(start(NONE, "Alice: hi").contains("Jar entry:"));
		config("Format: '{world}%s: %s'\ndebug: false\n");
		assertFalse(start(NONE, "Alice: hi").contains("Jar entry:"));
		config("Format: '{world}%s: %s'\ndebug: true\n");
		String out = start(NONE, "Alice: hi");
		assertTrue(out, out.contains("Jar entry: nl/nordetix/chatlikeme/hooks/vanilla/WorldHook.class\n"));
		// In debug mode the format is printed after tokens are filled but before the name and
		// message are put in.
		assertTrue(out, out.contains("\n[world]%s: %s\n"));
	}
}
