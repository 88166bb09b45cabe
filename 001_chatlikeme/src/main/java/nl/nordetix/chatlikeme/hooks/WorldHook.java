/*
 * Replaces {world} with the name of the world the player is in, wrapped in the configured format;
 * it needs no plugin, so canLoad always returns true.
 */
package nl.nordetix.chatlikeme.hooks;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class WorldHook extends FormatHook{
	public final static String defaultFormat = "[%s]";
	public final static String replace = "{world}";

	public WorldHook(ChatLikeMe plugin, String format){
		super(plugin, format);
	}
	
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}

	@Override
	public String translate(String input, Player player) {
		input = input.replaceAll(Pattern.quote(replace), String.format(this.format, player.getWorld().getName()));
		// Example: "world_nether" with "[%s]" gives "[world_nether]".
		return input;
	}
}
