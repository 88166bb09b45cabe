/*
 * Replaces every {maxhealth} in chat text with the player's maximum health put through the format
 * string, which by default wraps it in square brackets.
 */
package nl.nordetix.chatlikeme.hooks.vanilla;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class MaxHealthHook extends FormatHook {
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{maxhealth}";
	public MaxHealthHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pm) {
		// Loads unconditionally, since it needs no other plugin.
		return true;
	}

	@Override
	public String translate(String input, Player p) {
		// The format should hold one %s, which gets the health as a string.
		input = input.replaceAll(Pattern.quote(replace), String.format(format, p.getMaxHealth() + ""));
		return input;
	}

}
