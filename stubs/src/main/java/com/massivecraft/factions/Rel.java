package com.massivecraft.factions;

/**
 * Stand-in for the Factions plug-in (not the real one): the roles a player can hold in a faction,
 * each with the prefix that marks it in chat.
 */
public enum Rel {
	LEADER("**"), OFFICER("*"), MEMBER("+"), RECRUIT("-");

	private final String prefix;

	private Rel(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}
}
