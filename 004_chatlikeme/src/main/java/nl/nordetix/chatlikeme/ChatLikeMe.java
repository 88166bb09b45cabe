/*
 * Bukkit plugin entry point that sets up formatted chat: on enable it copies a bundled Readme.html
 * into the data folder, reads the global and per-world chat formats, and finds every FormatHook
 * subclass packed in its own jar. Each found class is described in the Formats config section from
 * its public static fields defaultFormat, replace and depends, then built with its configured
 * format and kept only if its canLoad check passes. The kept hooks and the formats are exposed
 * through getters to a ChangeListener or an OverrideListener, chosen by OverrideFormat. On disable
 * each kept hook's public stop method is invoked reflectively and the list is emptied.
 */
package nl.nordetix.chatlikeme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import nl.nordetix.chatlikeme.hooks.other.PrefixManager;
import nl.nordetix.chatlikeme.listeners.ChangeListener;
import nl.nordetix.chatlikeme.listeners.OverrideListener;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatLikeMe extends JavaPlugin implements Listener {
	/**
	 * Hooks whose canLoad returned true, in jar-entry order; filled by loadFormats, drained by
	 * stopHooks, and handed out as-is by getHooks.
	 */
	private List<FormatHook> hooks = new ArrayList<FormatHook>();
	private String format;
	/**
	 * World name to chat format, copied from the WorldFormat section; getFormat(Player) prefers it
	 * over the global format.
	 */
	private HashMap<String, String> worldFormat = new HashMap<String, String>();
	private FileConfiguration config;
	private boolean overrideFormat;
	/**
	 * Static, so the value read from config is shared by every instance and by static access.
	 */
	public static boolean debug = false;
	private PrefixManager prefixManager;
	private Listener listener;
	
	@Override
	public void onEnable() {
		this.createReadMe();
		this.getServer().getPluginManager().registerEvents(this, this);
		
		//Do config stuff
		
		this.saveDefaultConfig();
		this.config = this.getConfig();
		// Makes the save below also write any keys missing from the saved file, taken from the
		// bundled defaults.
		this.config.options().copyDefaults(true);
		
		this.overrideFormat = this.config.getBoolean("OverrideFormat", true); 
		
		this.loadFormat();
		// Read before loadFormats so the jar scan's debug output follows the config.
		this.debug = this.config.getBoolean("debug", false);
		this.loadFormats();
		
		// Must run after loadFormats because it searches the loaded hooks; stays null when no
		// PrefixManager hook loaded.
		prefixManager = this.getPrefixManager();
		
		// Persists the sections and entries created by loadFormat and loadFormats, including
		// FormatParts.
		this.saveConfig();
		
		if(!overrideFormat){
			listener = new ChangeListener(this);
		}else{
			listener = new OverrideListener(this);
		}
		this.getServer().getPluginManager().registerEvents(listener, this);
		
		this.getCommand("Prefix").setExecutor(prefixManager);
	}
	
	/**
	 * Overwrites Readme.html on every enable with the jar's copy, 1 KB at a time; any failure is
	 * logged and startup continues.
	 */
	private void createReadMe() {
		File readmeFile = new File(this.getDataFolder()  + File.separator + "Readme.html");
		try{
			if(!this.getDataFolder().exists()){
				this.getDataFolder().mkdirs();
			}
			
			InputStream readme = this.getResource("Readme.html");
			
			if(!readmeFile.exists()){
				readmeFile.createNewFile();
			}
			FileOutputStream fop = new FileOutputStream(readmeFile);
			byte[] buffer = new byte[1024];
			int len;
			while((len = readme.read(buffer)) != -1){
				fop.write(buffer, 0, len);
			}
			readme.close();
			
			fop.flush();
			fop.close();
		}catch(Exception e){
			this.getLogger().severe("Readme.html couldn't be copied");
			e.printStackTrace();
		}
	}

	private void loadFormat(){
		this.format = this.config.getString("Format");
		// Seeds two sample worlds only when the section is absent, so the loop below always has a
		// section to read.
		if(!this.config.contains("WorldFormat")){
			this.config.createSection("WorldFormat");
			this.config.set("WorldFormat.TestWorld1", "TestWorld1<%s> &r%s");
			this.config.set("WorldFormat.TestWorld2", "TestWorld2<%s> &r%s");
		}
		
		ConfigurationSection worldFormatSection = this.config.getConfigurationSection("WorldFormat");
		for(String key : worldFormatSection.getKeys(false)){
			this.worldFormat.put(key, worldFormatSection.getString(key));
		}
		
	}
	
	@Override
	public void onDisable(){
		this.stopHooks();
	}
	
	/**
	 * The head hook is removed whether or not stop succeeds, so the loop ends even when stop
	 * throws or the class has no public stop method.
	 */
	private void stopHooks(){
		while(!this.hooks.isEmpty()){
			FormatHook hook = this.hooks.get(0);
			try{
				Method method = hook.getClass().getMethod("stop");
				if(method == null){
					this.hooks.remove(0);
					continue;
				}
				method.invoke(hook);
			}catch(Exception e){
				this.getLogger().severe("Error when stopping the hooks");
				e.printStackTrace();
			}
			this.hooks.remove(0);
		}
	}
	
	private PrefixManager getPrefixManager(){
		for(FormatHook hook : this.hooks){
			if(hook instanceof PrefixManager){
				return (PrefixManager) hook;
			}
		}
		
		return null;
	}
	
	/**
	 * A hook's key is its simple name before the first "Hook", so PermissionGroupHook uses
	 * Formats.PermissionGroup. Its format is seeded only when absent, keeping user edits, while
	 * replaces and depends are rewritten each start. FormatParts concatenates each processed
	 * class's placeholder, e.g. "{permgroup}{permgroupprefix}", including classes that later fail
	 * canLoad.
	 */
	private void loadFormats(){
		PluginManager manager = this.getServer().getPluginManager();
		
		if(!this.config.contains("Formats")){
			this.config.createSection("Formats");
		}
		
		String formatParts = "";
		
		ConfigurationSection formats = this.config.getConfigurationSection("Formats");
		for(Class<? extends FormatHook> hookClass : this.getClassesInPackage()){
			try{
				//Setup config
				String format = null;
				//Setup defaults
				if(!formats.contains(hookClass.getSimpleName().split("Hook")[0] + ".format")){
					Field def = hookClass.getField("defaultFormat");
					if(def != null){
						format = (String) def.get(hookClass);
					}
					// A class without a public defaultFormat field throws from getField here and
					// is skipped through the outer catch.
					formats.set(hookClass.getSimpleName().split("Hook")[0] + ".format", format);
				}
				
				//Setup replacement
				Field def = hookClass.getField("replace");
				if(def != null){
					format = (String) def.get(hookClass);
				}else{
					//Set to default
					format = "[%s]";
				}

				//Set depenencies
				try{
					// depends is optional: a missing field is swallowed by the inner catch.
					Field depField = hookClass.getField("depends");
					if(depField != null){
						formats.set(hookClass.getSimpleName().split("Hook")[0] + ".depends", depField.get(hookClass));
					}
				}catch(Exception e){
					
				}
				
				formatParts += format;
				//Set to config
				
				formats.set(hookClass.getSimpleName().split("Hook")[0] + ".replaces", format);
				// Re-read from config so the constructor gets the user's format, not the
				// placeholder string.
				format = formats.getString(hookClass.getSimpleName().split("Hook")[0] + ".format");
				
				// Each hook class needs a public (ChatLikeMe, String) constructor.
				FormatHook hook = hookClass.getConstructor(ChatLikeMe.class, String.class).newInstance(this, format);
				if(hook.canLoad(manager)){
					this.hooks.add(hook);
					this.getLogger().info("Hook " + hookClass.getSimpleName() + " is loaded with " + format);
				}
			}catch(Exception | NoClassDefFoundError e){
				//Ignore Exceptions in loading, but log them
				System.out.println("Error on hook: " + hookClass.getSimpleName());
				e.printStackTrace();
			}
		}
		
		this.config.set("FormatParts", formatParts);
		
	}
	
	/**
	 * Scans the plugin's own jar, turning an entry like "a/b/CHook.class" into "a.b.CHook",
	 * loading it and keeping FormatHook subclasses other than FormatHook itself. Paths containing
	 * "notdone" are skipped, per-entry exceptions are printed and scanning goes on, and failure to
	 * open the jar yields an empty list.
	 */
	@SuppressWarnings("unchecked")
	public List<Class<? extends FormatHook>> getClassesInPackage(){
		String jarName = this.getFile().getAbsolutePath();
		if(this.debug){
			System.out.println(jarName);
		}
		List<Class<? extends FormatHook>> classes = new ArrayList<Class<? extends FormatHook>>();

		try{
			JarInputStream jarFile = new JarInputStream(
					new FileInputStream(jarName));
			JarEntry jarEntry;

			while (true) {
				jarEntry = jarFile.getNextJarEntry();
				if (jarEntry == null) {
					break;
				}
				if (!(jarEntry.getName().endsWith(".class"))) {
					continue;
				}
				if (this.debug) {
					System.out.println("Jar entry: " + jarEntry.getName());
				}
				if (this.debug) {
					System.out.println("Classpath: "
							+ jarEntry.getName().replaceAll("/", "\\."));
				}
				if (jarEntry.getName().contains("notdone")) {
					continue;
				}
				String entryName = jarEntry.getName();
				try {
					Class<?> entryClass = Class.forName(entryName.replaceAll("/","\\.").substring(0, entryName.replaceAll("/", "\\.").lastIndexOf(".class")));
					if(FormatHook.class.isAssignableFrom(entryClass) && FormatHook.class != entryClass){
						classes.add((Class<? extends FormatHook>) entryClass);
					}
				} catch (ClassNotFoundException ex) {
					ex.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			jarFile.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return classes;
	}
	
	public boolean getDebug(){
		return this.debug;
	}
	
	public List<FormatHook> getHooks(){
		return this.hooks;
	}
	
	public String getFormat(){
		return this.format;
	}
	
	/**
	 * Needs an exact world-name match; otherwise the global Format is returned.
	 */
	public String getFormat(Player player){
		if(this.worldFormat.containsKey(player.getWorld().getName())){
			return this.worldFormat.get(player.getWorld().getName());
		}else{
			return this.format;
		}
	}
	
	
}
