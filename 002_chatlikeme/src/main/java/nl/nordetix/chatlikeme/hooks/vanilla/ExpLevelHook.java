/*
 * Replaces every {explevel} in chat text with the player's level put through the format string, so
 * level 5 with the default gives [5].
 */
package nl.nordetix.chatlikeme.hooks.vanilla;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class ExpLevelHook extends FormatHook {
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{explevel}";
	public ExpLevelHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pm) {
		// Needs no other plugin, so it always loads.
		return true;
	}

	@Override
	public String translate(String input, Player p) {
		// Pattern.quote makes the braces match literally.
		input = input.replaceAll(Pattern.quote(replace), String.format(format, p.getLevel() + ""));
		return input;
	}

}
