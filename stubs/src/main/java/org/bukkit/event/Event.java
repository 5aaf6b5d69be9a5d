// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.event;

/** An event with a cancelled flag. */
public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
