// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.command;

import org.bukkit.Bukkit;

/** The console: its messages print as they are, and it holds every permission. */
public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		Bukkit.getServer().out.println(message);
	}

	public boolean hasPermission(String name) {
		return true;
	}
}
