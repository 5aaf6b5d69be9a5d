// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends LivingEntity {
	public Villager(Location location) {
		super(EntityType.VILLAGER, location);
	}
}
