/*
 * Replaces every {second} placeholder with the current second of the minute, wrapped in the hook's
 * format string. It always loads, since it depends on no other plugin.
 */
package nl.nordetix.chatlikeme.hooks.time;

import java.util.Calendar;
import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class SecondHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{second}";
	
	public SecondHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}

	@Override
	public String translate(String input, Player player) {
		// The range is 0 to 59 with no padding, so second 4 with "[%s]" gives "[4]". A fresh
		// Calendar is read on each call, so each message gets its own time.
		input = input.replaceAll(Pattern.quote(replace), String.format(format, Calendar.getInstance().get(Calendar.SECOND)+""));
		return input;
	}

}
