package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.UConf;
import com.massivecraft.factions.entity.UPlayer;

import me.airpline1.Gender;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import net.slipcor.pvpstats.PVPData;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit game server (not a real server). It loads one plug-in jar as a server
 * does, with the outside plug-ins, services and players of a world file, then reads lines from
 * standard input: "Name: text" chats, "Name: /command args" runs a command as that player,
 * "/command args" runs it from the console, and "stop" or the end of input disables the plug-in.
 * <p>Usage: java -jar stubs.jar &lt;plug-in jar&gt; &lt;world file&gt; [working folder]
 */
public class StandInServer implements Server {
	private static final Map<String, String> PACKAGES = Map.of("net.milkbowl.", "Vault", "com.massivecraft.", "Factions",
			"me.airpline1.", "Gender", "net.slipcor.", "pvpstats");
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, OnlinePlayer> players = new HashMap<String, OnlinePlayer>();
	private final String chatFormat;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: java -jar stubs.jar <plug-in jar> <world file> [working folder]");
			return;
		}
		StandInServer server = new StandInServer(YamlConfiguration.loadConfiguration(new File(args[1])));
		server.run(new File(args[0]), new File(args.length > 2 ? args[2] : "."),
				new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/**
	 * Registers the outside plug-ins and Vault services that the world names, and fills them with
	 * its players' data, as they would be before the plug-in is enabled.
	 */
	private StandInServer(YamlConfiguration world) {
		chatFormat = world.contains("format") ? world.getString("format") : "<%1$s> %2$s";
		Economy economy = new Economy();
		Permission permission = new Permission();
		Chat chat = new Chat();
		Gender gender = new Gender();
		ConfigurationSection groups = world.getConfigurationSection("groups");
		for (String group : groups == null ? Collections.<String>emptySet() : groups.getKeys(false)) {
			chat.setGroupPrefix(group, groups.getString(group + ".prefix"));
			chat.setGroupSuffix(group, groups.getString(group + ".suffix"));
		}
		ConfigurationSection section = world.getConfigurationSection("players");
		for (String name : section == null ? Collections.<String>emptySet() : section.getKeys(false)) {
			ConfigurationSection data = section.getConfigurationSection(name);
			players.put(name, new OnlinePlayer(name, data));
			permission.setPrimaryGroup(name, data.getString("group"));
			chat.setPlayerPrefix(name, data.getString("prefix"));
			chat.setPlayerSuffix(name, data.getString("suffix"));
			economy.setBalance(name, number(data, "balance", 0));
			Rel role = data.contains("role") ? Rel.valueOf(data.getString("role")) : UConf.get(null).defaultPlayerRole;
			UPlayer.set(name, data.contains("faction") ? new Faction(data.getString("faction")) : null, role);
			if (data.contains("gender")) {
				gender.setGender(name, data.getString("gender"));
			}
			PVPData.setStats(name, (int) number(data, "kills", 0), (int) number(data, "deaths", 0),
					(int) number(data, "streak", 0), (int) number(data, "maxstreak", 0), (int) number(data, "elo", 0));
		}
		List<?> present = list(world, "plugins");
		for (Object name : present) {
			String pluginName = name.toString();
			pluginManager.addPlugin(pluginName.equals("Gender") ? gender : () -> pluginName);
		}
		if (present.contains("Vault")) {
			List<?> services = list(world, "services");
			if (services.contains("Economy")) {
				servicesManager.register(Economy.class, economy);
			}
			if (services.contains("Permission")) {
				servicesManager.register(Permission.class, permission);
			}
			if (services.contains("Chat")) {
				servicesManager.register(Chat.class, chat);
			}
		}
	}

	/**
	 * Loads the jar's main class named in its plugin.yml through a class loader over the jar,
	 * enables it, handles the input lines and disables it.
	 */
	private void run(File jar, File folder, BufferedReader in) throws Exception {
		YamlConfiguration description = new YamlConfiguration();
		try (JarFile jarFile = new JarFile(jar)) {
			description.loadFromString(new String(jarFile.getInputStream(jarFile.getEntry("plugin.yml")).readAllBytes(), StandardCharsets.UTF_8));
		}
		// An outside plug-in that the world leaves out is not on the server, so neither are its classes
		ClassLoader server = new ClassLoader(getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				for (Map.Entry<String, String> entry : PACKAGES.entrySet()) {
					if (name.startsWith(entry.getKey()) && pluginManager.getPlugin(entry.getValue()) == null) {
						throw new ClassNotFoundException(name);
					}
				}
				return super.loadClass(name, resolve);
			}
		};
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, server)) {
			plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, description, jar, new File(new File(folder, "plugins"), description.getString("name")));
			plugin.onEnable();
			String line;
			while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
				handle(line);
			}
			plugin.onDisable();
		}
	}

	private void handle(String line) {
		if (line.startsWith("/")) {
			dispatch(console, line);
			return;
		}
		int colon = line.indexOf(": ");
		if (colon < 0) {
			if (!line.isBlank()) {
				System.out.println("Type 'Name: text', 'Name: /command args', '/command args' or 'stop'");
			}
			return;
		}
		OnlinePlayer player = players.get(line.substring(0, colon));
		String text = line.substring(colon + 2);
		if (player == null) {
			System.out.println("No player named " + line.substring(0, colon) + " is online");
		} else if (text.startsWith("/")) {
			dispatch(player, text);
		} else {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, chatFormat);
			// The event is fired on the thread that reads input, whereas a real server fires this
			// event off the main thread for chat that players send.
			pluginManager.callEvent(event);
			System.out.println(String.format(event.getFormat(), player.getName(), text));
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		return players.containsKey(name) ? players.get(name) : new KnownPlayer(name, false);
	}

	/**
	 * The same id for the same name at every start, as a server in offline mode gives.
	 */
	private static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private static double number(ConfigurationSection section, String key, double def) {
		String value = section.getString(key);
		return value == null ? def : Double.parseDouble(value);
	}

	private static List<?> list(ConfigurationSection section, String key) {
		Object value = section.get(key);
		return value instanceof List ? (List<?>) value : Collections.emptyList();
	}

	/**
	 * A player by name, as the server knows them.
	 */
	private static class KnownPlayer implements OfflinePlayer {
		private final String name;
		private final boolean playedBefore;

		private KnownPlayer(String name, boolean playedBefore) {
			this.name = name;
			this.playedBefore = playedBefore;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UUID getUniqueId() {
			return uuid(name);
		}

		@Override
		public boolean hasPlayedBefore() {
			return playedBefore;
		}
	}

	/**
	 * A player of the world file: online, and played before.
	 */
	private static class OnlinePlayer extends KnownPlayer implements Player {
		private final World world;
		private final double health;
		private final double maxHealth;
		private final int level;
		private final List<?> permissions;

		private OnlinePlayer(String name, ConfigurationSection data) {
			super(name, true);
			String worldName = data.contains("world") ? data.getString("world") : "world";
			this.world = () -> worldName;
			this.health = number(data, "health", 20);
			this.maxHealth = number(data, "maxhealth", 20);
			this.level = (int) number(data, "level", 0);
			this.permissions = list(data, "permissions");
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			// Only permission names listed for the player in the world file pass this check; a
			// real server would also grant permissions by their defaults and the player's op
			// status.
			return permissions.contains(permission);
		}

		@Override
		public World getWorld() {
			return world;
		}

		@Override
		public double getHealth() {
			return health;
		}

		@Override
		public double getMaxHealth() {
			return maxHealth;
		}

		@Override
		public int getLevel() {
			return level;
		}
	}
}
