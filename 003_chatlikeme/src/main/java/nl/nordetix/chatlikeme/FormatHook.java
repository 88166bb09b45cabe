/*
 * Base for chat placeholder hooks: it holds the plugin and a per-hook format string, and requires
 * an availability check and a translate step.
 */
package nl.nordetix.chatlikeme;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public abstract class FormatHook
{
    protected ChatLikeMe plugin;
    protected String format;

    public FormatHook(ChatLikeMe plugin, String format){
        this.plugin = plugin;
        this.format = format;
    }

    public abstract boolean canLoad(PluginManager pluginManager);
    public abstract String translate(String input, Player player);

}
