package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit server API (not the real API): a plug-in loaded by the server.
 */
public interface Plugin {
	String getName();
}
