/*
 * Replaces {money} with the sender's balance from the economy that Vault registers, passed through
 * the configured format. canLoad must succeed before translate is called, because it fills the
 * econ field through setupEconomy; ChatLikeMe only keeps hooks whose canLoad returned true.
 */
package nl.nordetix.chatlikeme.hooks.other;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyHook extends FormatHook {
	private Economy econ;
	public static final String defaultFormat = "[%s]";
	public static final String replace = "{money}";

	public EconomyHook(ChatLikeMe plugin, String format) {
		super(plugin,format);
	}

	@Override
	public boolean canLoad(PluginManager pluginManager) {
		Plugin plugin = pluginManager.getPlugin("Vault");
		if (plugin == null){
			System.out.println("No vault found");
			return false;
		}else{
			if (!setupEconomy()){
				return false;
			}
		}
		return true;
	}
	
	private boolean setupEconomy() {
		// The provider is looked up in Bukkit's services manager; a null registration means no
		// economy plugin has registered with Vault.
		RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
        	System.out.println("No economy RSP found");
            return false;
        }
        econ = rsp.getProvider();
        if (econ != null){
        	return true;
        }
        return false;
    }

	@Override
	public String translate(String input, Player p) {
		String pay;
		//Falls back to the name based balance lookup when the player based one is missing.
		try{
			// A balance of 12.5 with format "[%s]" gives "[12.5]".
			pay = String.format(format, econ.getBalance(p));
		}catch (NoSuchMethodError e){
			pay = String.format(format, String.valueOf(econ.getBalance(p.getName())));
		}
        return input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(pay));
	}
}
