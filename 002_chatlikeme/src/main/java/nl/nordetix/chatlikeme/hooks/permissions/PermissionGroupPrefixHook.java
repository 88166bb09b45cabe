package nl.nordetix.chatlikeme.hooks.permissions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Replaces {permgroupprefix} with the chat prefix of the player's primary group.
 */
public class PermissionGroupPrefixHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{permgroupprefix}";
	private Permission perms;			
	private Chat chat;			
	
	public PermissionGroupPrefixHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	/**
	 * Both providers are required. Permissions is checked first, so when Chat is missing, perms
	 * may already be set while this still returns false.
	 */
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		if(!setupPermissions()) {
			return false;
		}
		if(!setupChat()) {
			return false;
		}
		return true;
	}
	
	private boolean setupPermissions () {
	      RegisteredServiceProvider<Permission> rsp = plugin.getServer().getServicesManager().getRegistration(Permission.class);
	      if(rsp == null) { // Permissions are not available
	    	  return false;
	      }
	      perms = rsp.getProvider();
	      if (perms != null) {
	          return true;
	      }
	      return false;
    }
	
	private boolean setupChat () {
	      RegisteredServiceProvider<Chat> rsp = plugin.getServer().getServicesManager().getRegistration(Chat.class);
	      if(rsp == null) { // Chat is not available
	    	  return false;
	      }
	      chat = rsp.getProvider();

	      if (chat != null) {
	          return true;
	      }
	      return false;
    }

	@Override
	public String translate(String input, Player player) {
		// Valid only after canLoad returned true. Otherwise perms and chat are null.
		String group = perms.getPrimaryGroup(player); // We get the primary group based on the player's permissions
		if("".equals(group)) { // If the group is empty, remove the placeholder from the string
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// The prefix is looked up for the player's current world, so the same group can show
		// different prefixes per world.
		String prefix = chat.getGroupPrefix(player.getWorld(), group); // Get the prefix of the group in the provider group & world
		if("".equals(prefix)) { // If the prefix is empty, remove the placeholder from the string
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// Pattern.quote keeps the braces literal. The prefix "&cAdmin" with "[%s]" becomes
		// "[&cAdmin]", and the listener colors it later.
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(this.format, prefix)));
		return input;
	}

}
