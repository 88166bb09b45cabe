package me.airpline1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Gender plug-in (not the real one): each player's gender, by name.
 */
public class Gender implements Plugin {
	private final Map<String, String> genders = new HashMap<String, String>();

	@Override
	public String getName() {
		return "Gender";
	}

	public void setGender(String playerName, String gender) {
		genders.put(playerName, gender);
	}

	String getGender(String playerName) {
		return genders.getOrDefault(playerName, "Unknown");
	}
}
