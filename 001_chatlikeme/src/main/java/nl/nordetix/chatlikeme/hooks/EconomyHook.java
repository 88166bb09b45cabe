package nl.nordetix.chatlikeme.hooks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Fills {money} with the Vault balance. It loads only when Vault and an Economy provider are
 * present.
 */
public class EconomyHook extends FormatHook {
	//The vault Economy instance
	private Economy econ;
	
	//The default format is between brackets and with the value at %s as way to fill in data
	public static final String defaultFormat = "[%s]";
	//The replace that this hook looks for
	public static final String replace = "{money}";
	
	public EconomyHook(ChatLikeMe plugin, String format) {
		super(plugin, format);
	}

	//Check if we depend on plugins to work
	@Override
	public boolean canLoad(PluginManager pluginManager) {
		Plugin plugin = pluginManager.getPlugin("Vault");
		
		//If Vault not found
		if (plugin == null) {
			System.out.println("No vault found");
			return false;
		}
		//No recognizable Economy found
		if (!setupEconomy()) {
			return false;
		}
		return true;
	}
	
	/**
	 * econ stays null unless this returns true. translate depends on it, and only hooks whose
	 * canLoad passed are kept.
	 */
	private boolean setupEconomy() {
		//Fetch registered Economy
		RegisteredServiceProvider<Economy> rsp = plugin.getServer()
				.getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			System.out.println("No RSP found");
			return false;
		}
		econ = rsp.getProvider();

		return econ != null;
	}

	/**
	 * The balance double is turned into text before formatting: 12.5 with [%s] gives [12.5].
	 */
	@Override
	public String translate(String input, Player player) {
		//Replace everything quoted with the amount of money
		input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(this.format, econ.getBalance(player.getName())+"")));
		return input;
	}

}
