package nl.nordetix.chatlikeme.hooks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.nordetix.chatlikeme.ChatLikeMe;
import nl.nordetix.chatlikeme.FormatHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class ExpHook extends FormatHook
{
    public static final String defaultFormat = "[%s]"; //This is used to transform the results into this.

    public static final String replace = "{exp}"; //This is used for displaying the placeholder in the config.

    public ExpHook(ChatLikeMe plugin, String format){
        super(plugin, format);
    }

    @Override
    public boolean canLoad(PluginManager pluginManager){
        // Needs no other plugin.
        return true; //always
    }

    @Override
    public String translate(String input, Player player){
        // Uses the player's level, not experience points. Level 30 with "[%s]" gives "[30]".
        input = input.replaceAll(Pattern.quote(replace), Matcher.quoteReplacement(String.format(format, player.getLevel() + "")));
        return input;
    }
}
