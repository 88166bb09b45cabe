package nl.nordetix.chatlikeme.listeners;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChangeListener extends MainListener {

	public ChangeListener(ChatLikeMe main) {
		super(main);
	}
	
	/**
	 * Called when a player chats.
	 */
	@EventHandler(priority = EventPriority.HIGHEST) // Set our priority to 'HIGHEST'
	public void onChat(AsyncPlayerChatEvent event) {
		// HIGHEST runs after lower priorities, so this starts from whatever format other plugins
		// set and only fills in placeholders.
		String currentFormat = event.getFormat(); // Get the current format of the event (we don't know which plugins changed it already)
		// Hooks run in list order, each receiving the previous hook's output.
		for(FormatHook hook : hooks) {
			currentFormat = hook.translate(currentFormat, event.getPlayer()); // For every hook, translate the format
			if(debug)
				System.out.println(currentFormat);
		}
		// Colors are translated only after every hook ran, so '&' codes inside group prefixes and
		// suffixes become colors too.
		event.setFormat(ChatColor.translateAlternateColorCodes('&', currentFormat)); // Set the new format caused by the translation
	}

}
