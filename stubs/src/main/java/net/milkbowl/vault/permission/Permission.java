package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Stand-in for Vault's permission service (not the real Vault): each player's primary group, by
 * name.
 */
public class Permission {
	private final Map<String, String> primaryGroups = new HashMap<String, String>();

	public void setPrimaryGroup(String playerName, String group) {
		primaryGroups.put(playerName, group);
	}

	/**
	 * Null for a player in no group.
	 */
	public String getPrimaryGroup(Player player) {
		return primaryGroups.get(player.getName());
	}
}
