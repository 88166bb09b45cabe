/*
 * Replaces {permgroupprefix} with the Vault Chat prefix of the player's primary group in the
 * player's current world, wrapped in the configured format. canLoad needs both a Permission and a
 * Chat provider and stores them for translate. The public static fields feed the plugin's config
 * loader.
 */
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

public class PermissionGroupPrefixHook extends FormatHook {
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{permgroupprefix}";
	public static final String depends = "Vault";
	
	private Permission perms;
	private Chat chat;
	
	public PermissionGroupPrefixHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}
	
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		if(!this.setupPermissions()){
			return false;
		}
		// Chat is only looked up after the Permission provider was found; either missing keeps the
		// hook from loading.
		if(!this.setupChat()){
			return false;
		}
		return true;
	}
	
	private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> rsp = plugin.getServer().getServicesManager().getRegistration(Permission.class);
        if(rsp == null){
            return false;
        }
        perms = rsp.getProvider();
        if(perms != null){
        	return true;
        }else{
        	return false;
        }
    }
	
	private boolean setupChat()
    {
        RegisteredServiceProvider<Chat> rsp = plugin.getServer().getServicesManager().getRegistration(Chat.class);
        if(rsp == null){
            return false;
        }
        chat = rsp.getProvider();
        if(chat != null){
            return true;
        }else{
            return false;
        }
    }

	@Override
	public String translate(String input, Player player) {
		String group = this.perms.getPrimaryGroup(player);
		// With no primary group there is no prefix to fetch, so the placeholder is simply dropped.
		if(group == null || group.length() == 0){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		String prefix = chat.getGroupPrefix(player.getWorld(), group);
		// A group without a prefix also drops the placeholder rather than printing an empty "[]".
		if(prefix == null || prefix.length() == 0){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// quoteReplacement keeps "$" or "\" in the prefix literal; format "[%s]" with prefix
		// "&cAdmin" yields "[&cAdmin]".
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(format, prefix)));
		return input;
	}
	
}
