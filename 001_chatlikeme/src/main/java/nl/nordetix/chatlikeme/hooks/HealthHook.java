/*
 * Replaces {health} with the player's health in the configured format; no other plugin is needed.
 */
package nl.nordetix.chatlikeme.hooks;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class HealthHook extends FormatHook {

	/**
	 * ChatLikeMe.onEnable reads this and replace by name through reflection, so both must stay
	 * public static.
	 */
	public static final String defaultFormat =  "[%s]";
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
		//Puts the current health value at the %s
		input = input.replaceAll(Pattern.quote(replace), String.format(this.format, player.getHealth()+""));
		// ChatLikeMe.onChat passes in the format as earlier hooks left it and hands this result to
		// the next hook.
		return input;
	}

}
