/*
 * Replaces {factionname} with the name of the chatting player's faction, and is loaded only when
 * the Factions plugin is present.
 */
package nl.nordetix.chatlikeme.hooks.untested;

import com.massivecraft.factions.entity.UPlayer;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class FactionNameHook extends FormatHook
{
    public static final String defaultFormat = "[%s]"; //This is used to transform the results into this.

    public static final String replace = "{factionname}"; //This is used for displaying the placeholder in the config.

    public FactionNameHook(ChatLikeMe plugin, String format){
        super(plugin, format);
    }

    @Override
    public boolean canLoad(PluginManager pluginManager){
        // Only checks that a plugin named Factions is registered.
        if(pluginManager.getPlugin("Factions") == null){
            return false;
        }

        return true;
    }

    @Override
    public String translate(String input, Player player){
        UPlayer p = UPlayer.get(player);

        // For a player with no faction the placeholder is left in the template as is; otherwise
        // the faction name goes in directly, without the hook's format.
        if(p.hasFaction()){
            input = input.replaceAll(Pattern.quote(replace), p.getFaction().getName());
        }

        return input;
    }
}
