package nl.nordetix.chatlikeme;

import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import nl.nordetix.chatlikeme.hooks.other.PrefixManager;
import nl.nordetix.chatlikeme.listeners.ChangeListener;
import nl.nordetix.chatlikeme.listeners.OverrideListener;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * <code>ChatLikeMe</code> is the plugin class.
 * It loads all the hooks of this plugin and registers the chat listener that uses them.
 *
 */
public class ChatLikeMe extends JavaPlugin implements Listener{
	/**
	 * A {@code List<FormatHook>} that stores all the initialised FormatHooks.
	 */
	List<FormatHook> hooks = new ArrayList<FormatHook>();
	/**
	 * The plugins {@code FileConfiguration}
	 */
	private FileConfiguration config;
	
	/**
	 * A {@code String} which is the format of the messages when they are sent to other players.
	 */
	private String format;
	
	/**
	 * The packagename of the classes that contain the Format definitions.
	 */
	private String packageName = "nl.nordetix.chatlikeme.hooks";
	/**
	 * When false a ChangeListener is registered, otherwise an OverrideListener. The value is read
	 * from OverrideFormat and defaults to true.
	 */
	private boolean overrideFormat;
	
	/**
	 * The debug boolean. If set to true then some additional information will be displayed in the console.
	 */
	public static boolean debug = false;
	
	private PrefixManager prefixManager;
	
	private Listener listener;
	
	@Override
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
		config = getConfig();
		config.options().copyDefaults(true);
		format = config.getString("Format");
		overrideFormat = config.getBoolean("OverrideFormat",true);
		debug = config.getBoolean("debug", false);
		loadFormats();
		// Must run after loadFormats, which fills hooks. Stays null when no PrefixManager hook was
		// loaded.
		prefixManager = getPrefixManager();
		// Saved after loadFormats so the Formats entries and FormatParts it writes reach the file.
		saveConfig();
		if (!overrideFormat) {
			listener = new ChangeListener(this);
		} else {
			listener = new OverrideListener(this);
		}
		getServer().getPluginManager().registerEvents(listener, this);		
		getCommand("Prefix").setExecutor(prefixManager);
	}
	
	@Override
	public void onDisable(){
		stopHooks();
	}

	/**
	 * A hook whose stop throws is logged and still removed, so the hooks after it are still
	 * stopped.
	 */
	private void stopHooks() {
		while (!hooks.isEmpty()){
			FormatHook hook = hooks.get(0);
			try {
				Method method = hook.getClass().getMethod("stop");
				if (method == null){
					hooks.remove(0);
					continue;
				}
				method.invoke(hook);
			} catch (Exception e){
				getLogger().severe("Error when stopping the hooks");
				e.printStackTrace();
			}
			hooks.remove(0);
		}
	}

	private PrefixManager getPrefixManager() {
		for (FormatHook hook : hooks) {
			if (hook instanceof PrefixManager) {
				return (PrefixManager) hook;
			}
		}
		return null;
	}

	/**
	 * The config key is the simple name up to the first "Hook". FactionNameHook uses
	 * Formats.FactionName, while PrefixManager, which lacks "Hook", uses Formats.PrefixManager. A
	 * class that throws here is printed and skipped.
	 */
	private void loadFormats() {
		PluginManager manager = getServer().getPluginManager();
		if (!config.contains("Formats")) {
			config.createSection("Formats");
		}
		String formatParts = "";
		ConfigurationSection formats = config.getConfigurationSection("Formats");
		for (Class<? extends FormatHook> hookC : getClassesInPackage()){
			try {
				String format = null;
				// defaultFormat is written only when no format is configured, so user edits
				// survive restarts.
				if (!formats.contains(hookC.getSimpleName().split("Hook")[0]+".format")) {
					Field def = hookC.getField("defaultFormat");
					if (def != null){
						format = (String) def.get(hookC);
					}
					formats.set(hookC.getSimpleName().split("Hook")[0]+".format", format);
				}
				Field def = hookC.getField("replace");
				if (def != null){
					format = (String) def.get(hookC);
				}else{
					format = "[%s]";
				}
				// Every class's replace token is collected, even for hooks whose canLoad later
				// returns false. An example is "{factionname}{money}", in jar entry order.
				formatParts += format;
				formats.set(hookC.getSimpleName().split("Hook")[0]+".replaces", format);
				format = formats.getString(hookC.getSimpleName().split("Hook")[0]+".format");
				Constructor<? extends FormatHook> ctor = hookC.getConstructor(ChatLikeMe.class, String.class);
				FormatHook hook = ctor.newInstance(this, format);
				// canLoad runs after construction, so constructor side effects happen even for
				// hooks that are then dropped. One example is PrefixManager reading prefixes.yml.
				if (hook.canLoad(manager)){
					hooks.add(hook);
					getLogger().info("Hook "+hookC.getSimpleName()+" is loaded with "+format);
				}
			} catch (Exception | NoClassDefFoundError e) {
				e.printStackTrace();
			}
		}
		config.set("FormatParts", formatParts);
	}
	
	/**
	 * Method used to dynamically load all the classes in the hooks package of the plugin's jar file.
	 * @return A List&lt;Class&lt;? extends FormatHook&gt;&gt; with the found classes in the given package.
	 */
	@SuppressWarnings("unchecked")
	public List<Class<? extends FormatHook>> getClassesInPackage() {
		String jarName = getFile().getAbsolutePath();
		if (debug){
			System.out.println(jarName);
		}
		List<Class<? extends FormatHook>> classes = new ArrayList<Class<? extends FormatHook>>();
		
		try {
			JarInputStream jarFile = new JarInputStream(new FileInputStream(jarName));
			JarEntry jarEntry;
		
			while (true) {
				jarEntry = jarFile.getNextJarEntry();
				if (jarEntry == null) {
					break;
				}
				// Matches every class under nl/nordetix/chatlikeme/hooks, including
				// subpackages such as factions and other.
				if (jarEntry.getName().startsWith(packageName.replaceAll("\\.", "/"))
						&& jarEntry.getName().endsWith(".class")) {
					if (debug){
						System.out.println("Jar entry: " + jarEntry.getName());
					}
					
					if(debug){
						System.out.println("Classpath: "
							+ jarEntry.getName().replaceAll("/", "\\."));
					}
					if (jarEntry.getName().contains("notdone")){
						continue;
					}
					
					String s = jarEntry.getName();
					try {
						// Turns "nl/nordetix/chatlikeme/hooks/other/EconomyHook.class" into
						// "nl.nordetix.chatlikeme.hooks.other.EconomyHook". The cast is
						// unchecked, so a class lacking the hook fields only fails later in
						// loadFormats.
						Class<? extends FormatHook> hookClass = (Class<? extends FormatHook>) Class.forName(s.replaceAll("/", "\\.")
	                            .substring(0, s.replaceAll("/", "\\.")
	                                    .lastIndexOf(".class")));
						classes.add(hookClass);
					} catch (ClassNotFoundException ex) {
						ex.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			jarFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return classes;
	}
	
	@SuppressWarnings("unchecked")
	public List<Class<? extends FormatHook>> getClasses(List<String> input) {
		List<Class<? extends FormatHook>> classes = new ArrayList<Class<? extends FormatHook>>();
		for (String s : input){
			try {
				Class<? extends FormatHook> hookClass = (Class<? extends FormatHook>) Class.forName(packageName+"."+s);
				classes.add(hookClass);						
			} catch (ClassNotFoundException ex){
				try {
					Class<? extends FormatHook> hookClass = (Class<? extends FormatHook>) Class.forName(packageName+".untested."+s);
					classes.add(hookClass);
				} catch (Exception ex1){
					ex1.printStackTrace();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return classes;
	}
	
	/**
	 * Method that return the debug boolean.
	 * @return a {@code boolean}
	 */
	public boolean getDebug(){
		return debug;
	}
	
	/**
	 * returns a List with all the hooks that this plugin uses.
	 * @return a List with all the hooks that this plugin uses.
	 */
	public List<FormatHook> getHooks(){
		return hooks;
	}
	
	public String getFormat(){
		return format;
	}
}
