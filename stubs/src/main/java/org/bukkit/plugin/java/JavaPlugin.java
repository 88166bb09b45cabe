package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit server API (not the real API): the base of a plug-in's main class. The
 * server hands it its jar, its data folder and its plugin.yml through init before onEnable.
 */
public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File file;
	private File dataFolder;
	private String name;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private Logger logger;
	private FileConfiguration config;

	/**
	 * Called by the server once, before onEnable.
	 */
	public final void init(Server server, YamlConfiguration description, File file, File dataFolder) {
		this.server = server;
		this.file = file;
		this.dataFolder = dataFolder;
		this.name = description.getString("name");
		ConfigurationSection section = description.getConfigurationSection("commands");
		if (section != null) {
			for (String command : section.getKeys(false)) {
				commands.put(command.toLowerCase(), new PluginCommand());
			}
		}
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public File getFile() {
		return file;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * A command declared in plugin.yml, whatever its case; null for any other.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * A file packed in the plug-in's jar; null when the jar has no such entry.
	 */
	public InputStream getResource(String filename) {
		try (JarFile jar = new JarFile(file)) {
			ZipEntry entry = jar.getEntry(filename);
			return entry == null ? null : new ByteArrayInputStream(jar.getInputStream(entry).readAllBytes());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Copies the jar's config.yml into the data folder unless a config.yml is there already.
	 */
	public void saveDefaultConfig() {
		File configFile = new File(dataFolder, "config.yml");
		if (configFile.exists()) {
			return;
		}
		try (InputStream defaults = getResource("config.yml")) {
			if (defaults != null) {
				dataFolder.mkdirs();
				Files.copy(defaults, configFile.toPath());
			}
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}

	/**
	 * The data folder's config.yml, read once, with the jar's config.yml as its defaults.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			try (InputStream defaults = getResource("config.yml")) {
				if (defaults != null) {
					YamlConfiguration defaultConfig = new YamlConfiguration();
					defaultConfig.loadFromString(new String(defaults.readAllBytes(), StandardCharsets.UTF_8));
					config.setDefaults(defaultConfig);
				}
			} catch (IOException e) {
				logger.severe("Could not read the default config.yml: " + e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}
}
