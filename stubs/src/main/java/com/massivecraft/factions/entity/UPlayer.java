package com.massivecraft.factions.entity;

import java.util.HashMap;
import java.util.Map;

import com.massivecraft.factions.Rel;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Factions plug-in (not the real one): a player's faction and role, by name.
 */
public class UPlayer {
	private static final Map<String, UPlayer> players = new HashMap<String, UPlayer>();
	private final Faction faction;
	private final Rel role;

	private UPlayer(Faction faction, Rel role) {
		this.faction = faction;
		this.role = role;
	}

	/**
	 * Puts the player in the faction with the role; a null faction leaves the player in none, with
	 * the default role.
	 */
	public static void set(String playerName, Faction faction, Rel role) {
		if (faction == null) {
			players.remove(playerName);
		} else {
			players.put(playerName, new UPlayer(faction, role));
		}
	}

	public static UPlayer get(Player player) {
		UPlayer uplayer = players.get(player.getName());
		return uplayer != null ? uplayer : new UPlayer(null, UConf.get(null).defaultPlayerRole);
	}

	public boolean hasFaction() {
		return faction != null;
	}

	public Faction getFaction() {
		return faction;
	}

	public Rel getRole() {
		return role;
	}
}
