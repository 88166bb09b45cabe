/*
 * Replaces every {minute} placeholder with the current minute of the hour, wrapped in the hook's
 * format string. canLoad always returns true because nothing external is needed.
 */
package nl.nordetix.chatlikeme.hooks.time;

import java.util.Calendar;
import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class MinuteHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{minute}";
	
	public MinuteHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}

	@Override
	public String translate(String input, Player player) {
		// The value is not zero-padded: at 15:07, the format "[%s]" yields "[7]", not "[07]".
		// Pattern.quote makes the braces match literally instead of being parsed as regex syntax.
		input = input.replaceAll(Pattern.quote(replace), String.format(format, Calendar.getInstance().get(Calendar.MINUTE)+""));
		return input;
	}

}
