/*
 * Fills the gender placeholder in chat text with the player's gender from the Gender plugin.
 * canLoad must succeed first, because it stores the plugin instance that translate later uses.
 */
package nl.nordetix.chatlikeme.hooks.other;

import java.util.regex.Pattern;

import me.airpline1.Gender;
import me.airpline1.GenderUser;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class GenderHook extends FormatHook {
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{gender}";
	public static final String depends = "Gender";
	private Gender genderPlugin;
	
	public GenderHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		// If Gender is not loaded, the hook reports it cannot load and genderPlugin stays unset.
		if (pluginManager.getPlugin("Gender") == null)
			return false;
		genderPlugin = (Gender) pluginManager.getPlugin("Gender");
		return true;
		
	}

	@Override
	public String translate(String input, Player player) {
		GenderUser g = new GenderUser(player,genderPlugin);
		// Quoting makes the braces match literally, and every occurrence is replaced. With the
		// default format "[%s]", the gender is wrapped in square brackets.
		input = input.replaceAll(Pattern.quote(replace), String.format(format, g.getGender()));
		return input;
	}

}
