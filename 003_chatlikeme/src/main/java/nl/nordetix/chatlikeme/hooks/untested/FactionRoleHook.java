/*
 * Replaces {factionrole} with the name() of the player's faction role, skipping players whose role
 * is the configured default role.
 */
package nl.nordetix.chatlikeme.hooks.untested;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.UConf;
import com.massivecraft.factions.entity.UPlayer;

import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class FactionRoleHook extends FormatHook
{
    public static final String defaultFormat = "[%s]"; //This is used to transform the results into this.

    public static final String replace = "{factionrole}"; //This is used for displaying the placeholder in the config.

    public FactionRoleHook(ChatLikeMe plugin, String format){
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

        // For a player with the default role the placeholder is left in the template; otherwise
        // the role's name() goes in directly, without the hook's format.
        if(p.getRole() != UConf.get(p).defaultPlayerRole){
            Rel role = p.getRole();
            input = input.replaceAll(Pattern.quote(replace), role.name());
        }

        return input;
    }


}
