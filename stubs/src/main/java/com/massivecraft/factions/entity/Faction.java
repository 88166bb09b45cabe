package com.massivecraft.factions.entity;

/**
 * Stand-in for the Factions plug-in (not the real one): a faction by its name.
 */
public class Faction {
	private final String name;

	public Faction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
