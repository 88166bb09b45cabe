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
 * Replaces {permgroupsuffix} with the chat suffix of the player's primary group.
 */
public class PermissionGroupSuffixHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{permgroupsuffix}";
	private Permission perms;			
	private Chat chat;			
	
	public PermissionGroupSuffixHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	/**
	 * Needs both a Permission and a Chat provider. If Chat is absent, perms may be assigned even
	 * though loading fails.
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
		// Requires a successful canLoad first, since perms and chat start out null.
		String group = perms.getPrimaryGroup(player); // We get the primary group based on the player's permissions
		if("".equals(group)) { // If the group is empty, remove the placeholder from the string
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// The suffix depends on the world the player is in when chatting, not only on the group.
		String suffix = chat.getGroupSuffix(player.getWorld(), group); // Get the suffix of the group in the provider group & world
		if("".equals(suffix)) { // If the suffix is empty, remove the placeholder from the string
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// The quoted pattern matches the braces literally. The suffix "&7VIP" with "[%s]" yields
		// "[&7VIP]", and '&' codes become colors in the listener.
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(this.format, suffix)));
		return input;
	}

}
