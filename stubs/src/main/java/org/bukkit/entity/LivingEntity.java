// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
	private String customName;
	boolean customNameVisible;
	private final EntityEquipment equipment = new EntityEquipment();
	final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean flag) {
		customNameVisible = flag;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	/**
	 * Always adds and returns true; Bukkit refuses an effect whose type the entity already has.
	 */
	public boolean addPotionEffect(PotionEffect effect) {
		return effects.add(effect);
	}
}
