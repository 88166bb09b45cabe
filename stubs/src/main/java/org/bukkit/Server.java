package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Stand-in for the Bukkit server API (not the real API): what a plug-in asks of its server.
 */
public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	/**
	 * Never null: a name that has not played before gives a player whose hasPlayedBefore is false.
	 */
	OfflinePlayer getOfflinePlayer(String name);
}
