package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit server API (not the real API): a chat message on its way to the other
 * players. The format takes the player's name and the message, in that order.
 */
public class AsyncPlayerChatEvent {
	private final Player player;
	private String format;

	public AsyncPlayerChatEvent(Player player, String format) {
		this.player = player;
		this.format = format;
	}

	public Player getPlayer() {
		return player;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
