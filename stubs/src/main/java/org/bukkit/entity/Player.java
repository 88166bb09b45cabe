package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API (not the real API): a player who is online.
 */
public interface Player extends OfflinePlayer, CommandSender {
	World getWorld();

	double getHealth();

	double getMaxHealth();

	int getLevel();
}
