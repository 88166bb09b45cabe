/*
 * Replaces every {health} placeholder with the chatting player's current health in the hook's
 * format. No other plugin is required, so it always loads.
 */
package nl.nordetix.chatlikeme.hooks.vanilla;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class HealthHook extends FormatHook{
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{health}";

	public HealthHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}

	@Override
	public String translate(String input, Player player) {
		// The health is appended to "" to become a string before formatting, so %s receives the
		// value's text as it is, with no rounding done here.
		input = input.replaceAll(Pattern.quote(replace), String.format(this.format, player.getHealth()+""));
		return input;
	}
}
