// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
