package me.airpline1;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Gender plug-in (not the real one): one player as the plug-in sees them.
 */
public class GenderUser {
	private final Player player;
	private final Gender plugin;

	public GenderUser(Player player, Gender plugin) {
		this.player = player;
		this.plugin = plugin;
	}

	/**
	 * "Unknown" for a player who has not chosen one.
	 */
	public String getGender() {
		return plugin.getGender(player.getName());
	}
}
