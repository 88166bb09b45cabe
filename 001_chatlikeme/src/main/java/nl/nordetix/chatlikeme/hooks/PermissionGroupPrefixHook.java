/*
 * Fills {permgroupprefix} with the chat prefix of the player's primary group, taken from Vault's
 * Permission and Chat services and wrapped in the configured format. canLoad must find both
 * services before ChatLikeMe keeps the hook, and translate relies on both fields set there. An
 * empty group or prefix removes the placeholder.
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

public class PermissionGroupPrefixHook extends FormatHook {

	public final static String defaultFormat = "[%s]";
	public final static String replace = "{permgroupprefix}";
	
	private Permission perms;
	private Chat chat;
	
	public PermissionGroupPrefixHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		// Permission is checked first; if it is missing, the Chat lookup never runs.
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
		
		// The prefix is looked up for the world the player is in, so it can differ per world.
		String prefix = chat.getGroupPrefix(player.getWorld(), group);
		
		if("".equals(prefix)){
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		
		//Format prefix as format
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(this.format, prefix)));
		// quoteReplacement keeps '$' or '\' in the prefix literal; for example, prefix "&c" gives
		// "[&c]", which onChat later turns into a colour code.
		return input;
	}

}
