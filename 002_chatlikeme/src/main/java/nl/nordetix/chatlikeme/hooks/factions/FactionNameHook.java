/*
 * Replaces {factionname} in a chat message with the sender's faction name, passed through the
 * configured format; the hook is only kept when the Factions plugin is present.
 */
package nl.nordetix.chatlikeme.hooks.factions;

import com.massivecraft.factions.entity.UPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class FactionNameHook extends FormatHook{
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{factionname}";
	
	public FactionNameHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}


	@Override
	public boolean canLoad(PluginManager pluginManager) {
		if (pluginManager.getPlugin("Factions") == null){
			return false;
		}
		return true;
	}
	@Override
	public String translate(String input, Player p) {
		UPlayer up = UPlayer.get(p);
		if (up.hasFaction()){
			// Example: format "[%s]" and faction Wolves give "[Wolves]"; quoteReplacement keeps
			// any $ or \ in the name literal.
			String pay = String.format(format, up.getFaction().getName());
			return input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(pay));
		}
		return input;
	}
}
