package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Stand-in for Vault's chat service (not the real Vault): prefixes and suffixes of groups and of
 * players, by name, the same in every world. Each is null when not set.
 */
public class Chat {
	private final Map<String, String> groupPrefixes = new HashMap<String, String>();
	private final Map<String, String> groupSuffixes = new HashMap<String, String>();
	private final Map<String, String> playerPrefixes = new HashMap<String, String>();
	private final Map<String, String> playerSuffixes = new HashMap<String, String>();

	public void setGroupPrefix(String group, String prefix) {
		groupPrefixes.put(group, prefix);
	}

	public void setGroupSuffix(String group, String suffix) {
		groupSuffixes.put(group, suffix);
	}

	public void setPlayerPrefix(String playerName, String prefix) {
		playerPrefixes.put(playerName, prefix);
	}

	public void setPlayerSuffix(String playerName, String suffix) {
		playerSuffixes.put(playerName, suffix);
	}

	public String getGroupPrefix(World world, String group) {
		return groupPrefixes.get(group);
	}

	public String getGroupSuffix(World world, String group) {
		return groupSuffixes.get(group);
	}

	public String getPlayerPrefix(Player player) {
		return playerPrefixes.get(player.getName());
	}

	public String getPlayerSuffix(Player player) {
		return playerSuffixes.get(player.getName());
	}
}
