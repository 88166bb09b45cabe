/*
 * Fills the {permplayerprefix} token in chat text with the player's prefix from the Vault Chat
 * service, passed through the hook's format string. canLoad first looks up and stores the Vault
 * Permission provider, then the Chat provider. translate reads the prefix through the stored Chat
 * provider, so it depends on canLoad having returned true first.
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

public class PermissionPlayerPrefixHook extends FormatHook {

	/**
	 * One %s slot takes the prefix, so prefix Admin becomes [Admin].
	 */
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{permplayerprefix}";
	public static final String depends = "Vault";

	private Permission perms;
	private Chat chat;



	public PermissionPlayerPrefixHook(ChatLikeMe plugin, String format) {
		super (plugin, format);
	}



	@Override
	public boolean canLoad(PluginManager pluginManager) {
		// If either service is missing, the hook cannot load; when the permission lookup fails,
		// the chat lookup never runs and chat stays null.
		if (!setupPermissions()) {
			return false;
		}

		if (!setupChat()) {
			return false;
		}

		return true;
	}



	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = plugin.getServer().getServicesManager().getRegistration(Permission.class);
		if (rsp == null) {
			return false;
		}

		perms = rsp.getProvider();

		if (perms != null) {
			return true;
		}

		return false;
	}



	private boolean setupChat() {
		RegisteredServiceProvider<Chat> rsp = plugin.getServer().getServicesManager().getRegistration(Chat.class);
		if (rsp == null) {
			return false;
		}

		chat =  rsp.getProvider();

		if (chat != null) {
			return true;
		}

		return false;
	}



	@Override
	public String translate(String input, Player player) {
		String prefix = chat.getPlayerPrefix(player);

		// A null or empty prefix removes the token outright, so "{permplayerprefix} Bob" becomes "
		// Bob" instead of "[] Bob".
		if ((prefix == null) || (prefix.length() == 0)) {
			input = input.replaceAll(Pattern.quote(replace), "");
			return input;
		}
		// Pattern.quote makes the braces literal, and quoteReplacement stops $ or \ in a prefix
		// being read as group references.
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(format, prefix)));
		return input;
	}
}
