/*
 * Replaces every {hour} placeholder with the current hour from the default time zone, wrapped in
 * the hook's format. It needs no other plugin, so canLoad always accepts it.
 */
package nl.nordetix.chatlikeme.hooks.time;

import java.util.Calendar;
import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class HourHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{hour}";
	
	public HourHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}

	@Override
	public String translate(String input, Player player) {
		// Calendar.HOUR is the 12-hour field, ranging from 0 to 11: at 15:07, the format "[%s]"
		// gives "[3]".
		input = input.replaceAll(Pattern.quote(replace), String.format(format, Calendar.getInstance().get(Calendar.HOUR)+""));
		return input;
	}

}
