/*
 * Replaces {permgroupsuffix} with the Vault Chat suffix of the player's primary group in the
 * player's current world, wrapped in the configured format. canLoad must obtain both the
 * Permission and the Chat service, and only then does ChatLikeMe add the hook, so translate
 * assumes perms and chat are set.
 */
package nl.nordetix.chatlikeme.hooks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionGroupSuffixHook extends FormatHook {

	public final static String defaultFormat = "[%s]";
	public final static String replace = "{permgroupsuffix}";
	
	private Permission perms;
	private Chat chat;
	
	public PermissionGroupSuffixHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		// Short-circuits: without a Permission registration, the Chat service is not looked up.
		if(!setupPermissions()) return false;
		if(!setupChat()) return false;
		return true;
	}
	
	private boolean setupPermissions(){
		RegisteredServiceProvider<Permission> rsp = this.plugin.getServer().getServicesManager().getRegistration(Permission.class);
		if(rsp == null) return false;
        perms = rsp.getProvider();
        return perms != null;
	}
	
	private boolean setupChat(){
		RegisteredServiceProvider<Chat> rsp = this.plugin.getServer().getServicesManager().getRegistration(Chat.class);
		if(rsp == null) return false;
        chat = rsp.getProvider();
        return chat != null;
	}

	@Override
	public String translate(String input, Player player) {
		String group = perms.getPrimaryGroup(player);
		
		//If the group is empty, don't format
		if("".equals(group)){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		
		String suffix = chat.getGroupSuffix(player.getWorld(), group);
		
		// A group with no suffix drops the placeholder, the same as an empty group does above.
		if("".equals(suffix)){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		//Format suffix as format
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(this.format, suffix)));
		// Example: suffix "&7*" with "[%s]" gives "[&7*]"; quoteReplacement stops '$' or '\' in it
		// from being read as replacement syntax.
		return input;
	}

}
