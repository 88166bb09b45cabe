package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API (not the real API): a command that a plug-in declares in its
 * plugin.yml and hands to an executor.
 */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Hands the command to its executor; false when it has none or the executor refused it.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
