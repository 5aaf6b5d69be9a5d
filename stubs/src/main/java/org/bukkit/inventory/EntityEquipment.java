// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.inventory;

public class EntityEquipment {
	ItemStack itemInHand;

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}
}
