// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.event.inventory;

public enum InventoryAction {
	NOTHING, PICKUP_ALL
}
