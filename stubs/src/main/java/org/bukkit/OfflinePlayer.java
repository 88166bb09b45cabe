package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Bukkit server API (not the real API): a player who may or may not be online.
 */
public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	boolean hasPlayedBefore();
}
