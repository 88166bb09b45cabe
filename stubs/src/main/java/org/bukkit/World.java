package org.bukkit;

/**
 * Stand-in for the Bukkit server API (not the real API): a world of the server.
 */
public interface World {
	String getName();
}
