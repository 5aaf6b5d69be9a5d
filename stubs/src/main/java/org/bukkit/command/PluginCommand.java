// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.command;

/**
 * A command from a plugin.yml; the plug-in runs it until another executor is set. When the executor
 * returns false, the sender gets the usage with <command> replaced by the label.
 */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, CommandExecutor owner, String usage) {
		super(name);
		this.executor = owner;
		this.usage = usage == null ? "/" + name : usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Skips Bukkit's permission check before the executor runs.
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && !usage.isEmpty())
			for (String line : usage.replace("<command>", label).split("\n"))
				sender.sendMessage(line);
		return success;
	}
}
