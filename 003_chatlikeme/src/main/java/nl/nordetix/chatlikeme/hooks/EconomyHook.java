/*
 * Replaces the {money} placeholder with the player's balance from the Vault economy service,
 * wrapped in the hook's format. canLoad must succeed before translate is called, since it looks up
 * and stores the economy provider that translate reads.
 */
package nl.nordetix.chatlikeme.hooks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyHook extends FormatHook
{
    /**
     * Set only by setupEconomy, and null until canLoad has passed.
     */
    private Economy econ;

    public static final String defaultFormat = "[%s]"; //This is used to transform the results into this.

    public static final String replace = "{money}"; //This is used for displaying the placeholder.

    public EconomyHook(ChatLikeMe plugin, String format){
        super(plugin, format);
    }

    @Override
    public boolean canLoad(PluginManager pluginManager){
        if(pluginManager.getPlugin("Vault") == null){
            System.out.println("No vault found");
            return false;
        }

        if(!setupEconomy()){
            return false;
        }

        return true;
    }

    private boolean setupEconomy(){
        // Asks the server's services manager for a registered Economy provider; returns false when
        // none is registered or the provider is null.
        RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if(rsp == null){
            System.out.println("No economy RSP found");
            return false;
        }

        econ = rsp.getProvider();

        if(econ != null){
            return true;
        }

        return false;
    }

    @Override
    public String translate(String input, Player player){
        // Quoting both the pattern and the replacement keeps braces and any $ or backslash in the
        // balance literal; a balance of 12.5 with [%s] gives [12.5].
        input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(format, econ.getBalance(player.getName()) + "")));
        return input;
    }
}
