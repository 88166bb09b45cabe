package nl.nordetix.chatlikeme;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads every hook from FormatHook.getClasses() once at enable and uses the loaded ones to rewrite
 * the chat format on each message.
 */
public class ChatLikeMe extends JavaPlugin implements Listener{
	//Holds all hooks that are found
	List<FormatHook> hooks = new ArrayList<FormatHook>();
	
	private FileConfiguration config;
	private String format;
	
	public void onEnable(){
		//Register ourselves to listen to events that have been annotated
		getServer().getPluginManager().registerEvents(this, this);
		
		//Setup configuration
		saveDefaultConfig();
		config = getConfig();
		config.options().copyDefaults(true);
		// Read only here, so a changed Format takes effect only after the plugin is enabled again.
		this.format = config.getString("Format");
		
		PluginManager manager = getServer().getPluginManager();
		if(!config.contains("Formats")){
			config.createSection("Formats");
		}
		
		String formatParts = "";
		
		ConfigurationSection formats = config.getConfigurationSection("Formats");
		//Load all hook classes
		for(Class<? extends FormatHook> hookClass : FormatHook.getClasses()){
			// The config key is the class name cut at "Hook": PermissionGroupPrefixHook gives
			// Formats.PermissionGroupPrefix. Any exception, such as a missing field or
			// constructor, skips only this hook.
			try {
				
				String format = null;
				//Does the format not already exist in the config?
				if(!formats.contains(hookClass.getSimpleName().split("Hook")[0]+".format")){
					//Read the default format from the hook's field
					Field def = hookClass.getField("defaultFormat");
					if(def != null){
						format = (String) def.get(hookClass);
					}
					
					// Written only when absent, so a format edited in the config survives
					// restarts.
					formats.set(hookClass.getSimpleName().split("Hook")[0]+".format", format);
				}
				
				//Check what the part is that it formats
				Field def = hookClass.getField("replace");
				if(def != null){
					format = (String) def.get(hookClass);
				}else{
					format = "[%s]";
				}
				
				// Collected before canLoad, so FormatParts lists the token of every hook that got
				// this far, loaded or not, e.g. {money}{health}...
				formatParts += format;
				//Save the part it formats to the config
				formats.set(hookClass.getSimpleName().split("Hook")[0]+".replaces", format);
					
				//Load format from config and create instance of hook with other format
				format = formats.getString(hookClass.getSimpleName().split("Hook")[0]+".format");
				// Needs a public (ChatLikeMe, String) constructor. The hook gets the format from
				// the config, not the default.
				FormatHook hook = hookClass.getConstructor(ChatLikeMe.class, String.class).newInstance(this, format);
				//Format can load?
				if(hook.canLoad(manager)){
					//Add it to our list
					hooks.add(hook);
					getLogger().info("Hook "+hookClass.getSimpleName()+" is loaded with "+format);
				}
			} catch (Exception | NoClassDefFoundError e)  {
				//Print the stack trace
				e.printStackTrace();
			}
		}
		
		config.set("FormatParts", formatParts);
		saveConfig();
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event){
		//Get the format as defined in config (can set custom sections here)
		String message = this.format;
		//For all hooks
		System.out.println(message);
		// Hooks run in getClasses order, each replacing only its own token. & colour codes are
		// translated after all hooks, so codes inside prefixes and suffixes are coloured too.
		for(FormatHook hook : hooks){
			//Translate the message
			message = hook.translate(message, event.getPlayer());
			System.out.println(message);
		}
		
		//Apply format with color
		event.setFormat(ChatColor.translateAlternateColorCodes('&', message));
	}

}
