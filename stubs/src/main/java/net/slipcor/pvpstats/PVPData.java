package net.slipcor.pvpstats;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PvPStats plug-in (not the real one): each player's kills, deaths, current and
 * best kill streak and Elo score, by name. A player with no record has 0 of each.
 */
public class PVPData {
	private static final Map<String, int[]> stats = new HashMap<String, int[]>();

	public static void setStats(String playerName, int kills, int deaths, int streak, int maxStreak, int eloScore) {
		stats.put(playerName, new int[] { kills, deaths, streak, maxStreak, eloScore });
	}

	private static int get(String playerName, int index) {
		int[] record = stats.get(playerName);
		return record == null ? 0 : record[index];
	}

	public static int getKills(String playerName) {
		return get(playerName, 0);
	}

	public static int getDeaths(String playerName) {
		return get(playerName, 1);
	}

	public static int getStreak(String playerName) {
		return get(playerName, 2);
	}

	public static int getMaxStreak(String playerName) {
		return get(playerName, 3);
	}

	public static int getEloScore(String playerName) {
		return get(playerName, 4);
	}
}
