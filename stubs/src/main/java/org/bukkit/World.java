// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;

/**
 * The one world: its entities, its one chest, and a count of the particle effects it has shown.
 */
public class World {
	private final String name;
	public final List<Entity> entities = new ArrayList<Entity>();
	public final Block chest = new Block(Material.CHEST);
	public final Location spawn = new Location(this, 0, 64, 0);
	int particles, spawned;

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		LivingEntity entity = type == EntityType.VILLAGER ? new Villager(location) : new LivingEntity(type, location);
		entity.id = ++spawned;
		entities.add(entity);
		return entity;
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY,
				float offsetZ, float speed, int particleCount, int radius) {
			// Only counts the call here; Bukkit shows the particles to players.
			particles++;
		}
	}
}
