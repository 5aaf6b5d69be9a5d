// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);
}
