/*
 * Replaces {permplayersuffix} with the player's own Vault Chat suffix, wrapped in the configured
 * format. canLoad requires both a Permission and a Chat provider, although translate reads only
 * the Chat one. The public static fields feed the plugin's config loader.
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

public class PermissionPlayerSuffixHook extends FormatHook {
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{permplayersuffix}";
	public static final String depends = "Vault";
	
	private Permission perms;
	private Chat chat;
	
	public PermissionPlayerSuffixHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}
	
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		if(!this.setupPermissions()){
			return false;
		}
		// Both providers must be registered; a failure in either leaves the hook out of the loaded
		// list.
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
		// Uses the player's own suffix, with no group or world lookup.
		String suffix = this.chat.getPlayerSuffix(player);
		// A null or empty suffix removes the placeholder from the line.
		if(suffix == null || suffix.length() == 0){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// quoteReplacement keeps "$" and "\" literal; suffix "&7*" with format "[%s]" becomes
		// "[&7*]".
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(format, suffix)));
		return input;
	}
	
}
