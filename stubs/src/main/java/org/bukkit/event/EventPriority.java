package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API (not the real API): handlers run from the first priority to
 * the last, so the last one has the final say.
 */
public enum EventPriority {
	LOW, NORMAL, HIGHEST
}
