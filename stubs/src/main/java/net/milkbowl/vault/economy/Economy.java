package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Vault's economy service (not the real Vault): each player's balance, by name.
 */
public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public void setBalance(String playerName, double balance) {
		balances.put(playerName, balance);
	}

	public double getBalance(OfflinePlayer player) {
		return getBalance(player.getName());
	}

	/**
	 * 0 for a player with no account.
	 */
	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName, 0.0);
	}
}
