package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for the Bukkit server API (not the real API): a configuration kept in a file, with
 * defaults that may be copied into it.
 */
public abstract class FileConfiguration extends ConfigurationSection {
	private ConfigurationSection defaults;
	private final Options options = new Options();

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	public Options options() {
		return options;
	}

	public abstract void save(File file) throws IOException;

	public class Options {
		/**
		 * With true, every default value that the configuration lacks is copied into it.
		 */
		public Options copyDefaults(boolean value) {
			if (value && defaults != null) {
				for (String path : defaults.getKeys(true)) {
					Object def = defaults.get(path);
					if (!(def instanceof ConfigurationSection) && !contains(path)) {
						set(path, def);
					}
				}
			}
			return this;
		}
	}
}
