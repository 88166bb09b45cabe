/*
 * Replaces every {exp} placeholder with the player's experience level, wrapped in the hook's
 * format. canLoad always returns true.
 */
package nl.nordetix.chatlikeme.hooks.vanilla;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class ExpHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{exp}";
	
	public ExpHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}

	@Override
	public String translate(String input, Player player) {
		// getLevel returns the whole level, not the experience points or the progress within a
		// level, so a level 12 player shows "[12]" with "[%s]".
		input = input.replaceAll(Pattern.quote(replace), String.format(format, player.getLevel()+""));
		return input;
	}

}
