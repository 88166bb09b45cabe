package nl.nordetix.chatlikeme.listeners;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class OverrideListener extends MainListener {

	public OverrideListener(ChatLikeMe main) {
		super(main);
	}

	/**
	 * Called when a player chats.
	 */
	@EventHandler(priority = EventPriority.LOW) // Set our priority to 'LOW'
	public void onChat(AsyncPlayerChatEvent event) {
		// LOW runs early, so listeners at higher priorities can still edit or replace this format
		// afterwards.
		String currentFormat = this.plugin.getFormat(event.getPlayer()); // Start from the configured format of the player's world (overriding the event's format).
		for (FormatHook hook : hooks) {
			currentFormat = hook.translate(currentFormat, event.getPlayer()); // For every hook, translate the format
			if(debug)
				System.out.println(currentFormat);
		}
		// '&' color codes are translated last, so codes coming from the configured format and from
		// hook values both take effect.
		event.setFormat(ChatColor.translateAlternateColorCodes('&', currentFormat)); // Set the new format caused by
																						// the translation
	}
}
