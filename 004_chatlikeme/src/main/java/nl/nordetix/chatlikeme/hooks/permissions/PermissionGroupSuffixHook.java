/*
 * Replaces {permgroupsuffix} with the Vault Chat suffix of the player's primary group in the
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

public class PermissionGroupSuffixHook extends FormatHook {
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{permgroupsuffix}";
	public static final String depends = "Vault";
	
	private Permission perms;
	private Chat chat;
	
	public PermissionGroupSuffixHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}
	
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		if(!this.setupPermissions()){
			return false;
		}
		// Runs only after the Permission lookup succeeded; both providers must exist for the hook
		// to be kept.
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
		// Without a primary group the group suffix can't be looked up, so the placeholder is
		// removed.
		if(group == null || group.length() == 0){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		String suffix = chat.getGroupSuffix(player.getWorld(), group);
		// An empty or null suffix removes the placeholder instead of leaving a bare "[]".
		if(suffix == null || suffix.length() == 0){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// Escaped so "$" or "\" in the suffix are inserted literally; suffix "VIP" with format
		// "[%s]" gives "[VIP]".
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(format, suffix)));
		return input;
	}
	
}
