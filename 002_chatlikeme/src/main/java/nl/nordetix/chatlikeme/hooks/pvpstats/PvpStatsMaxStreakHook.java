/*
 * Replaces every {pvpstatsmaxstreak} token in chat text with the player's longest kill streak from
 * PVPData, keyed by player name and passed through the hook's format string. canLoad succeeds only
 * when the pvpstats plugin is present.
 */
package nl.nordetix.chatlikeme.hooks.pvpstats;

import java.util.regex.Pattern;

import net.slipcor.pvpstats.PVPData;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class PvpStatsMaxStreakHook extends FormatHook {
	
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{pvpstatsmaxstreak}";
	public static final String depends = "pvpstats";
	
	
	
	public PvpStatsMaxStreakHook(ChatLikeMe plugin, String format) {
		super (plugin, format);
	}
	
	
	
	public boolean canLoad(PluginManager pluginManager) {		
		if (pluginManager.getPlugin(depends) == null) {
			return false;
		}
		
		return true;
	}
	
	
	
	public String translate(String input, Player player) {
		// Braces are quoted for the regex; with format [%s] and a best streak of 5 the token
		// becomes [5].
		input = input.replaceAll(Pattern.quote(replace), String.format(format , PVPData.getMaxStreak(player.getName())));
		return input;
	}
}
