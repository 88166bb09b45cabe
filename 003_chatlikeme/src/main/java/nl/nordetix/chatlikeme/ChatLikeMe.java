/*
 * Builds each chat line from a configured template whose placeholders are filled in per player
 * when a message is sent. On enable it scans its own jar for hook classes under the hooks package
 * and loads each one by reflection. It records each hook's default format and placeholder under
 * Formats in the config, and keeps the hooks whose canLoad passes. On each chat event the kept
 * hooks run in load order over the template, and the result becomes the event's format.
 */
package nl.nordetix.chatlikeme;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatLikeMe extends JavaPlugin implements Listener
{
    /**
     * Holds only the hooks whose canLoad returned true, in jar-entry order; onChat applies them in
     * this same order.
     */
    List<FormatHook> hooks = new ArrayList<FormatHook>();

    private FileConfiguration config;
    /**
     * Template read from the Format key; every chat event starts from this string, not from the
     * player's message.
     */
    private String format;

    private String packageName = "nl.nordetix.chatlikeme.hooks";

    /**
     * Static, so it is shared by all code in the plugin; it is set from the debug key on enable.
     */
    public static boolean debug = false;

    @Override
    public void onEnable(){
        getServer().getPluginManager().registerEvents(this, this);

        saveDefaultConfig();
        config = getConfig();

        // Makes keys that exist only in the bundled defaults count as set, so the saveConfig at
        // the end writes them to the file.
        config.options().copyDefaults(true);

        format = config.getString("Format");

        debug = config.getBoolean("debug", false);

        // Must run after the config is loaded, because it reads and writes the Formats section;
        // saveConfig comes after it so the entries it adds are persisted.
        loadFormats();

        saveConfig();
    }

    /***
     * Creates new hook on each format parameter.
     */
    private void loadFormats(){
        PluginManager manager = getServer().getPluginManager();

        if(!config.contains("Formats")){ //Sanity check.
            config.createSection("Formats");
        }

        String formatParts = "";

        ConfigurationSection formats = config.getConfigurationSection("Formats");

        // Config keys use the class name up to the first "Hook", so EconomyHook becomes Economy,
        // giving Formats.Economy.format and Formats.Economy.replaces.
        for(Class<? extends FormatHook> hookC : getClasses(getClassNamesInPackage())){
            try{
                String format = null;
                //Only set the default if doesn't exist yet.
                if(!formats.contains(hookC.getSimpleName().split("Hook") [0] + ".format")){
                    Field def = hookC.getField("defaultFormat");
                    if(def != null){
                        format = (String) def.get(hookC);
                    }

                    formats.set(hookC.getSimpleName().split("Hook") [0] + ".format", format);
                }

                // The placeholder is rewritten on every enable and added to formatParts before
                // construction and canLoad, so hooks that end up not loaded still appear in
                // replaces and FormatParts.
                Field def = hookC.getField("replace");
                if(def != null){
                    format = (String) def.get(hookC);
                }
                else{
                    format = "[%s]";
                }

                formatParts += format;

                formats.set(hookC.getSimpleName().split("Hook") [0] + ".replaces", format);

                // Reads back the configured format, which is the default unless it was edited;
                // this is the pattern the hook later passes to String.format.
                format = formats.getString(hookC.getSimpleName().split("Hook") [0] + ".format");

                //Using reflection to initiate their constructors.
                FormatHook hook = hookC.getConstructor(ChatLikeMe.class, String.class).newInstance(this, format);

                if(hook.canLoad(manager)){
                    hooks.add(hook);
                    getLogger().info("Hook " + hookC.getSimpleName() + " is loaded with " + format);
                }
            }catch(Exception | NoClassDefFoundError e){
                e.printStackTrace();
            }
        }

        // Concatenation of every placeholder seen, such as {money}{exp} for those two hooks in
        // that jar order.
        config.set("FormatParts", formatParts);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event){
        // This event can fire off the main server thread, so every hook's translate runs there
        // too.
        String result = format;

        System.out.println(result);

        //Executing the translation process.
        for(FormatHook hook: hooks){
            // With Format "&7{exp} <%1$s> %2$s" and a level 12 player, ExpHook with [%s] yields
            // "&7[12] <%1$s> %2$s"; the &7 is then turned into a color code.
            result = hook.translate(result, event.getPlayer());

            if(debug){
                System.out.println(result);
            }
        }

        //Setting the format, and translating alternate colorcodes.
        event.setFormat(ChatColor.translateAlternateColorCodes('&', result));
    }

    /***
     * Gets class names of the FormatHooks defined.
     * @return Class names as String.
     */
    public List<String> getClassNamesInPackage(){
        // Reads the plugin's own jar and returns the simple names of classes whose path starts
        // with the hooks package folder, which includes the untested subfolder; paths containing
        // notdone are skipped.
        String jarName = getFile().getAbsolutePath();

        if(debug){
            System.out.println(jarName);
        }

        ArrayList<String> classes = new ArrayList<String>();

        try{
            JarInputStream jarFile = new JarInputStream(new FileInputStream(jarName));
            JarEntry jarEntry;

            while(true){
                jarEntry = jarFile.getNextJarEntry();
                if(jarEntry == null){
                    break;
                }

                if(debug){
                    System.out.println("Jar entry: " + jarEntry.getName());
                }

                if((jarEntry.getName().startsWith(packageName.replaceAll("\\.", "/"))) && (jarEntry.getName().endsWith(".class")) && !(jarEntry.getName().contains("notdone"))){
                    if(debug){
                        System.out.println("Found " + jarEntry.getName().replaceAll("/", "\\."));
                    }

                    // For example, nl/nordetix/chatlikeme/hooks/untested/FactionNameHook.class
                    // becomes FactionNameHook; the subpackage is dropped here and found again by
                    // getClasses.
                    String[] nameParts = jarEntry.getName().replaceAll("/", "\\.").split(".class") [0].split("\\.");

                    classes.add(nameParts [nameParts.length - 1]);
                }
            }

            jarFile.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return classes;
    }

    /***
     * This method will load Classes from string names.
     * @param input List of String with the classnames.
     * @return List of Classes loaded from the classnames.
     */
    public List<Class<? extends FormatHook>> getClasses(List<String> input){
        List<Class<? extends FormatHook>> classes = new ArrayList<Class<? extends FormatHook>>();

        // Each name is tried in the hooks package first and then in hooks.untested; a name found
        // in neither is printed and left out.
        for(String s : input){
            try{
                Class<? extends FormatHook> hookClass = (Class<? extends FormatHook>) Class.forName(packageName + "." + s);

                classes.add(hookClass);
            }catch(ClassNotFoundException ex){
                try{
                    Class<? extends FormatHook> hookClass = (Class<? extends FormatHook>) Class.forName(packageName + ".untested." + s);

                    classes.add(hookClass);
                }catch(Exception ex1){
                    ex1.printStackTrace();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return classes;
    }
}
