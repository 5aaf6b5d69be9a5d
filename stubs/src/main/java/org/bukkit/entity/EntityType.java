// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.entity;

public enum EntityType {
	VILLAGER, ZOMBIE
}
