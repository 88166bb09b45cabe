package nl.nordetix.chatlikeme;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * <b>Base class of all the hooks that replace placeholders in chat messages.</b>
 * <p>{@link ChatLikeMe} loads all the classes in the package "nl.nordetix.chatlikeme.hooks" from its jar file.
 * <p>A hook declares a public static {@code defaultFormat} and a public static {@code replace} field,
 * and has a constructor taking a {@link ChatLikeMe} and a format {@code String}.
 */

public abstract class FormatHook {
	
	/**
	 * A reference to the main plugin class.
	 */
	protected ChatLikeMe plugin;
	
	/**
	 * {@code String} to give the inputted String a specific format
	 */
	protected String format;
	
	/**
	 * loadFormats finds this constructor by reflection through getConstructor(ChatLikeMe, String),
	 * so every hook must keep exactly this public signature. format is the configured
	 * Formats.<name>.format value.
	 */
	public FormatHook(ChatLikeMe plugin, String format){
		this.plugin = plugin;
		this.format = format;
	}
	
	/**
	 * Here you need to specify all the requirements that need to be met to load this class and use this plugin
	 * If you need another plugin (e.g. Vault) you have to check for it here first.
	 * When this method returns true and no errors have occurred, this class will be loaded.
	 * If the method returns false or an error occurs, then this class will not be loaded.
	 * When the class is loaded, translate() can be called when a message is sent.
	 * Just always return true when no plugin has to be found.
	 * @param pluginManager The {@code PluginManager} to see if the required and needed plugin is present.
	 * @return {@code boolean}. True if this class can be loaded and false if not.
	 */
	public abstract boolean canLoad(PluginManager pluginManager);
	
	/**This is the method that actually does the work. Input is in this case the message that is sent to other players.
	 * The player is the one that sent the message.
	 * See the code of the other class files in "nl.nordetix.chatlikeme.hooks" for more examples.
	 * @param input The inputted message you need to parse.
	 * @param p The corresponding player.
	 * @return The message with the placeholder replaced.
	 */
	public abstract String translate(String input, Player p);
	
	/**
	 * ChatLikeMe.stopHooks calls this by reflection on disable for every loaded hook. It does
	 * nothing by default; override it to persist state.
	 */
	public void stop(){
		
	}
	
}
