/*
 * Replaces every {pvpstatseloscore} token in chat text with the player's Elo score from PVPData,
 * looked up by player name and passed through the hook's format string. canLoad needs both the
 * pvpstats plugin and a getEloScore method on PVPData.
 */
package nl.nordetix.chatlikeme.hooks.pvpstats;

import java.util.regex.Pattern;

import net.slipcor.pvpstats.PVPData;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class PvpStatsEloScoreHook extends FormatHook {
	
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{pvpstatseloscore}";
	public static final String depends = "pvpstats";
	
	
	
	public PvpStatsEloScoreHook(ChatLikeMe plugin, String format) {
		super (plugin, format);
	}
	
	
	
	public boolean canLoad(PluginManager pluginManager) {		
		if (pluginManager.getPlugin(depends) == null) {
			return false;
		}
		
		// Older PvPStats versions have no Elo score
		try {
			// getMethod throws when PVPData has no public getEloScore taking a String, and any
			// exception here marks the hook as not loadable.
			PVPData.class.getMethod("getEloScore", String.class);
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	
	
	public String translate(String input, Player player) {
		// With format [%s] and a score of 1200, the token becomes [1200].
		input = input.replaceAll(Pattern.quote(replace), String.format(format , PVPData.getEloScore(player.getName())));
		return input;
	}
}
