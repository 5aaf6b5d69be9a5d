// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	/** The number the world gave it at its spawn. */
	public int id;
	private final EntityType type;
	private Location location;
	int fireTicks;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		// Always true here; Bukkit refuses dead or ridden entities.
		return true;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public void remove() {
		location.getWorld().entities.remove(this);
	}
}
