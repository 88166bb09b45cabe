/*
 * Replaces every {world} placeholder with the name of the world the player is in, wrapped in the
 * hook's format. It always loads.
 */
package nl.nordetix.chatlikeme.hooks.vanilla;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class WorldHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{world}";
	
	public WorldHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}

	@Override
	public String translate(String input, Player player) {
		// The name is read for each message, so a player who changes worlds shows the new name:
		// "world_nether" becomes "[world_nether]" with "[%s]".
		input = input.replaceAll(Pattern.quote(replace), String.format(format, player.getWorld().getName()));
		return input;
	}

}
