/*
 * Replaces every {pvpstatsdeaths} token in chat text with the player's death count from PVPData,
 * looked up by player name and passed through the hook's format string. canLoad accepts the hook
 * only when a plugin named pvpstats is installed.
 */
package nl.nordetix.chatlikeme.hooks.pvpstats;

import java.util.regex.Pattern;

import net.slipcor.pvpstats.PVPData;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class PvpStatsDeathsHook extends FormatHook {
	
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{pvpstatsdeaths}";
	public static final String depends = "pvpstats";
	
	
	
	public PvpStatsDeathsHook(ChatLikeMe plugin, String format) {
		super (plugin, format);
	}
	
	
	
	public boolean canLoad(PluginManager pluginManager) {		
		if (pluginManager.getPlugin(depends) == null) {
			return false;
		}
		
		return true;
	}
	
	
	
	public String translate(String input, Player player) {
		// Pattern.quote keeps the braces literal; with format [%s] and 3 deaths the token becomes
		// [3].
		input = input.replaceAll(Pattern.quote(replace), String.format(format , PVPData.getDeaths(player.getName())));
		return input;
	}

}
