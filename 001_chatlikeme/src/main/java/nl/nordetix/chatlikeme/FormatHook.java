package nl.nordetix.chatlikeme;

import java.util.ArrayList;
import java.util.List;

import nl.nordetix.chatlikeme.hooks.EconomyHook;
import nl.nordetix.chatlikeme.hooks.HealthHook;
import nl.nordetix.chatlikeme.hooks.PermissionGroupHook;
import nl.nordetix.chatlikeme.hooks.PermissionGroupPrefixHook;
import nl.nordetix.chatlikeme.hooks.PermissionGroupSuffixHook;
import nl.nordetix.chatlikeme.hooks.PermissionPlayerPrefixHook;
import nl.nordetix.chatlikeme.hooks.PermissionPlayerSuffixHook;
import nl.nordetix.chatlikeme.hooks.WorldHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Base for one chat token. Every subclass needs public static String fields defaultFormat and
 * replace and a public (ChatLikeMe, String) constructor, because ChatLikeMe reaches them by
 * reflection.
 */
public abstract class FormatHook {
	//Every format hook will have access to these:
	//An instance of the main plugin
	protected ChatLikeMe plugin;
	//The starting style (config or default) that has to be followed
	protected String format;

	/**
	 * A hook is loaded only when listed here. List order is both the translation order and the
	 * order of FormatParts.
	 */
	public static List<Class<? extends FormatHook>> getClasses() {
		List<Class<? extends FormatHook>> hooks = new ArrayList<Class<? extends FormatHook>>();
		
		hooks.add(EconomyHook.class);
		hooks.add(HealthHook.class);
		hooks.add(PermissionGroupHook.class);
		hooks.add(PermissionGroupPrefixHook.class);
		hooks.add(PermissionGroupSuffixHook.class);
		hooks.add(PermissionPlayerPrefixHook.class);
		hooks.add(PermissionPlayerSuffixHook.class);
		hooks.add(WorldHook.class);
		
		return hooks;
	}
	
	/**
	 * format is expected to hold one %s that receives the hook's value.
	 */
	public FormatHook(ChatLikeMe plugin, String format){
		this.plugin = plugin;
		this.format = format;
	}
	
	//This method is called after creation to check if the hook can run on this server
	public abstract boolean canLoad(PluginManager pluginManager);
	
	//This method is called when a message is translated.
	//The input is the current format in which this hook has to fill in its part
	//This will slowly evolve in the finished message
	public abstract String translate(String input, Player player);
}
