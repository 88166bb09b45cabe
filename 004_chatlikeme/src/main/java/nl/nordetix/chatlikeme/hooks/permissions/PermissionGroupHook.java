/*
 * Replaces {permgroup} in a chat line with the player's primary permission group from the Vault
 * Permission service, wrapped in the configured format. The three public static fields are read
 * reflectively by the plugin's loader to fill the config. translate relies on perms, which only a
 * successful canLoad sets.
 */
package nl.nordetix.chatlikeme.hooks.permissions;

import java.util.regex.Pattern;

import net.milkbowl.vault.permission.Permission;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionGroupHook extends FormatHook{
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{permgroup}";
	public static final String depends = "Vault";
	
	private Permission perms;
	
	public PermissionGroupHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}
	
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		if(!this.setupPermissions()){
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

	@Override
	public String translate(String input, Player player) {
		String group = this.perms.getPrimaryGroup(player);
		// A null or empty group removes the placeholder; otherwise, with format "[%s]" and group
		// "admin", "{permgroup} <%s>" becomes "[admin] <%s>".
		if(group == null || group.length() == 0){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		input = input.replaceAll(Pattern.quote(replace), String.format(format, group));
		return input;
	}
	
}
