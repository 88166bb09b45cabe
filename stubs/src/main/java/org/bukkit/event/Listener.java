package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API (not the real API): a class whose EventHandler methods get
 * events once registered with the PluginManager.
 */
public interface Listener {
}
