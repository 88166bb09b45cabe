package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API (not the real API): a command that an executor is handed.
 */
public class Command {
}
