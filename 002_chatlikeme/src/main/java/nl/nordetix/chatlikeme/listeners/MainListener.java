package nl.nordetix.chatlikeme.listeners;

import java.util.List;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.event.Listener;

/**
 * The MainListener class that is inherited by the Listeners.
 * Contains the needed variables.
 */
public class MainListener implements Listener {
	protected ChatLikeMe plugin;
	protected List<FormatHook> hooks;
	protected boolean debug = false;
	protected String format;
	
	/**
	 * These values are read once here, so later changes to the plugin's debug or format settings
	 * aren't seen by this listener.
	 */
	public MainListener(ChatLikeMe main) {
		this.plugin = main;
		this.hooks = plugin.getHooks();
		this.debug = plugin.getDebug();
		this.format = plugin.getFormat();
	}
}
