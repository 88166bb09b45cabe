/*
 * Replaces the {permgroup} placeholder in a chat format with the player's primary permission
 * group, looked up through the Vault Permission service. canLoad must return true before translate
 * runs, because canLoad is the only place the provider is fetched and translate uses it with no
 * null check.
 */
package nl.nordetix.chatlikeme.hooks.permissions;

import java.util.regex.Pattern;

import net.milkbowl.vault.permission.Permission;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionGroupHook extends FormatHook {
	public static final String defaultFormat = "[%s]"; 
	public static final String replace = "{permgroup}";
	private Permission perms;
	
	public PermissionGroupHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		if(!setupPermissions()) {
			return false;
		}
		return true;
	}
	
	private boolean setupPermissions () {
	      // This is null when no plugin has registered a Permission provider, so the hook declines
	      // to load rather than failing on the first chat message.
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

	@Override
	public String translate(String input, Player player) {
		String group = perms.getPrimaryGroup(player);
		if("".equals(group)) { // If the group is empty, remove the placeholder from the string
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// Example: group "admin" with format "[%s]" turns "{permgroup} hi" into "[admin] hi".
		input = input.replaceAll(Pattern.quote(replace), String.format(this.format, group));
		return input;
	}

}
