package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API (not the real API): who runs a command.
 */
public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);
}
