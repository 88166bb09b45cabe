/*
 * Fills {permgroup} with the player's primary group from the Vault Permission service, wrapped in
 * the configured format. canLoad looks that service up and stores it, and ChatLikeMe keeps only
 * hooks whose canLoad returned true, so translate can rely on perms being set.
 */
package nl.nordetix.chatlikeme.hooks;

import java.util.regex.Pattern;

import net.milkbowl.vault.permission.Permission;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionGroupHook extends FormatHook {

	public final static String defaultFormat = "[%s]";
	public final static String replace = "{permgroup}";
	
	private Permission perms;
	
	public PermissionGroupHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return setupPermissions();
	}
	
	private boolean setupPermissions(){
		RegisteredServiceProvider<Permission> rsp = this.plugin.getServer().getServicesManager().getRegistration(Permission.class);
		if(rsp == null) return false;
        perms = rsp.getProvider();
        return perms != null;
	}

	@Override
	public String translate(String input, Player player) {
		String group = perms.getPrimaryGroup(player);
		
		//If the group is empty, don't format
		if("".equals(group)){
			// An empty group removes the placeholder entirely, so no empty "[]" is left in the
			// chat line.
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		
		//Format group as format
		input = input.replaceAll(Pattern.quote(replace), String.format(this.format, group));
		// Example: group "admin" with the default "[%s]" gives "[admin]".
		return input;
	}

}
