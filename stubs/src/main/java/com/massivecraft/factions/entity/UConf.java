package com.massivecraft.factions.entity;

import com.massivecraft.factions.Rel;

/**
 * Stand-in for the Factions plug-in (not the real one): the settings of the one universe that the
 * stand-in knows.
 */
public class UConf {
	private static final UConf conf = new UConf();

	/**
	 * The role of a player who joins a faction, and of a player in none.
	 */
	public Rel defaultPlayerRole = Rel.RECRUIT;

	public static UConf get(Object universeMember) {
		return conf;
	}
}
