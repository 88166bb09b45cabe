/*
 * Replaces {factionprefix} with the role prefix Factions gives the sender, but only when that role
 * differs from the configured default player role; otherwise the message comes back unchanged,
 * placeholder included. The hook is only kept when Factions is present.
 */
package nl.nordetix.chatlikeme.hooks.factions;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.UConf;
import com.massivecraft.factions.entity.UPlayer;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class FactionPrefixHook extends FormatHook {
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{factionprefix}";
	public FactionPrefixHook(ChatLikeMe plugin, String format) {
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
		String pay;
		UPlayer up = UPlayer.get(p);
		Rel role = up.getRole();
		Rel defaultRole = UConf.get(up).defaultPlayerRole;
		// Comparing by identity works here because Rel is an enum, so each role has exactly one
		// instance.
		if (role != defaultRole){
			pay = role.getPrefix();
			return input.replaceAll(Pattern.quote(replace), pay);
		}
		return input;
	}

}
