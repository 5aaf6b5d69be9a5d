// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.inventory;

public interface InventoryHolder {
}
