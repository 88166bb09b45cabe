/*
 * Lets players pick a chat prefix through the /Prefix command and inserts it where
 * {chosenplayerprefix} appears. Prefixes live in an in-memory map keyed by player UUID, loaded
 * from prefixes.yml in the constructor and written back in stop, which ChatLikeMe calls on
 * disable; changes made by commands in between exist only in memory until then. The same instance
 * is both the format hook and, through ChatLikeMe, the command executor.
 */
package nl.nordetix.chatlikeme.hooks.other;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.CustomConfig;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class PrefixManager extends FormatHook implements CommandExecutor {

	/**
	 * Prefix text per player UUID; set, setprefix and remove edit it, translate and show read it.
	 */
	private HashMap<UUID, String> prefixes = new HashMap<UUID, String>();
	/**
	 * Accepted first arguments; each also names the permission node chatlikeme.prefix.<arg>
	 * checked in onCommand.
	 */
	private List<String> cmds = Arrays.asList("set","remove","help","setprefix");
	
	private CustomConfig prefixFile;
	private FileConfiguration config;
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{chosenplayerprefix}";
	public static final String permission = "chatlikeme.prefix.";
	
	public PrefixManager(ChatLikeMe plugin, String format) {
		super(plugin, format);
		prefixFile = new CustomConfig(new File(plugin.getDataFolder()+File.separator+"prefixes.yml"));
		prefixFile.saveDefaultConfig();
		config = prefixFile.getConfig();
		prefixFile.saveConfig();
		// A missing Prefixes section is created so the loop below always has a section to read.
		if (!config.contains("Prefixes")){
			config.createSection("Prefixes");
		}
		ConfigurationSection section = config.getConfigurationSection("Prefixes");
		Set<String> keys = section.getKeys(false);
		for (String key : keys){
			// Each key under Prefixes is a UUID string, as written by stop.
			UUID uuid = UUID.fromString(key);
			if (uuid == null){
				continue;
			}
			prefixes.put(uuid, section.getString(key));
		}
	}
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		return true;
	}
	@Override
	public void stop(){
		//A fresh section so removed prefixes are not kept in the file
		ConfigurationSection section = config.createSection("Prefixes");
		Set<UUID> keys = prefixes.keySet();
		for (UUID key : keys){
			section.set(key.toString(), prefixes.get(key));
		}
		prefixFile.saveConfig();
	}
	@Override
	public String translate(String input, Player p) {
		// Players without a prefix get the placeholder removed rather than left in the message.
		if (prefixes.containsKey(p.getUniqueId())){
		// quoteReplacement keeps any $ or \ in a prefix literal.
		return input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(format, prefixes.get(p.getUniqueId()))));
		}
		return input.replaceAll(Pattern.quote(replace), "");
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// No arguments shows the sender's own prefix without any permission check.
		if (args.length == 0){
			show(sender);
			return true;
		}
		if (!cmds.contains(args[0].toLowerCase())){
			sender.sendMessage("Argument unknown");
			help(sender);
			return true;
		}
		// Permission is checked per subcommand, e.g. /Prefix set needs chatlikeme.prefix.set;
		// removing another player's prefix also needs chatlikeme.prefix.removeother.
		if (!sender.hasPermission(permission+args[0].toLowerCase())){
			send(sender, "You have no permission to do that");
			return true;
		}
		if (args[0].equalsIgnoreCase("help")){
			help(sender);
			return true;
		}
		if (args[0].equalsIgnoreCase("set")){
			set(sender, args);
			return true;
		}
		if (args[0].equalsIgnoreCase("remove")){
			remove(sender, args);
			return true;
		}
		if (args[0].equalsIgnoreCase("setprefix")){
			setprefix(sender, args);
			return true;
		}
		return true;
	}

	private void show(CommandSender sender) {
		send(sender,"Use '/Prefix help' to see the help page");
		if (sender instanceof Player){
			UUID uuid = ((Player) sender).getUniqueId();
			if (prefixes.containsKey(uuid)){
				// The trailing &f resets the colour after the prefix once send translates the &
				// codes.
				send(sender,"Your current prefix is '"+prefixes.get(uuid)+"&f'");
			}else{
				send(sender,"You don't have a prefix");
			}
		} else {
			send(sender,"Console has no prefix to see");
		}
	}

	private void setprefix(CommandSender sender, String[] args) {
		if (args.length < 3){
			send(sender,"You need to provide a target player and a prefix");
			return;
		}
		String targetName = args[1];
		OfflinePlayer p = plugin.getServer().getOfflinePlayer(targetName);
		// hasPlayedBefore rejects names that never joined the server.
		if (p == null || !p.hasPlayedBefore()){
			send(sender,"You can only change prefixes of players that have played before");
			return;
		}
		UUID uuid = p.getUniqueId();
		// Everything from the third argument on is joined with spaces and cut to 16 characters,
		// e.g. "setprefix Alex &cThe Great" stores "&cThe Great".
		String prefix = concat(args, 2, " ");
		prefix = trim(prefix, 16);
		prefixes.put(uuid, prefix);
		send(sender,"Prefix of "+p.getName()+" set to '"+prefix+"'");
	}

	private void remove(CommandSender sender, String[] args) {
		// With only "remove" the sender clears their own prefix; with a name, the extra
		// removeother permission is required.
		if (args.length == 1){
			if (!(sender instanceof Player)){
				send(sender,"Console is not allowed to do that");
				return;
			}
			UUID uuid = ((Player) sender).getUniqueId();
			prefixes.remove(uuid);
			send(sender,"Your prefix is removed");
		} else {
			if (!sender.hasPermission(permission+"removeother")){
				send(sender,"You have no permission to do that");
				return;
			}
			String targetName = args[1];
			OfflinePlayer p = plugin.getServer().getOfflinePlayer(targetName);
			if (p == null || !p.hasPlayedBefore()){
				send(sender,"You can only change prefixes of players that have played before");
				return;
			}
			UUID uuid = p.getUniqueId();
			prefixes.remove(uuid);
			send(sender,"Prefix of "+p.getName()+" is removed");
		}
	}

	private void set(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)){
			send(sender,"Console is not allowed to do that");
			return;
		}
		if (args.length < 2){
			send(sender,"You need to provide a prefix");
			return;
		}
		UUID uuid = ((Player) sender).getUniqueId();
		// Example: "/Prefix set &aVery Long Prefix Text" joins to "&aVery Long Prefix Text" (23
		// characters) and trim keeps the first 16, "&aVery Long Pref"; colour codes count toward
		// the limit.
		String prefix = concat(args, 1, " ");
		prefix = trim(prefix, 16);
		prefixes.put(uuid, prefix);
		send(sender,"Prefix set to '"+prefix+"'");
	}

	private void help(CommandSender sender) {
		send(sender,"ChatLikeMe prefix help page");
		// Each help line is shown only to senders holding the permission for that subcommand.
		if (sender.hasPermission(permission+"help")){
			send(sender,"Use '/Prefix help' to see this page");
		}
		if (sender.hasPermission(permission+"set")){
			send(sender,"Use '/Prefix set <prefix>' to set your own prefix");
		}
		if (sender.hasPermission(permission+"remove")){
			send(sender,"Use '/Prefix remove' to remove your prefix");
		}
		if (sender.hasPermission(permission+"setprefix")){
			send(sender,"Use '/Prefix setprefix <player> <prefix>' to set the prefix of the targeted player");
		}
		if (sender.hasPermission(permission+"removeother")){
			send(sender,"Use '/Prefix remove <player>' to remove the prefix of the targeted player");
		}
	}

	private void send(CommandSender sender, String string) {
		// & colour codes in every message, prefixes included, become Minecraft colours here.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', string));
	}

	private String concat(String[] args, int start, String fill) {
		String message = "";
		for (int i = start; i < args.length; i++) {
            // Each argument gets the fill in front, so the result starts with one extra fill that
            // replaceFirst strips: {"set","a","b"} from 1 gives " a b", then "a b"; with no
            // arguments past start the result is empty.
            message += fill + args[i];
        }
		message = message.replaceFirst(fill, "");
		return message;
	}
	
	private String trim(String input, int length) {
		// Keeps at most length characters; shorter input is returned whole.
		input = input.substring(0, Math.min(length, input.length()));
		return input;
	}
}
