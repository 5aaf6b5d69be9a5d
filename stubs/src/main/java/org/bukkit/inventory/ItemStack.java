// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final int type, amount;
	private final short data;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type.getId(), 1, (short) 0);
	}

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.data = damage;
	}

	public Material getType() {
		return Material.getMaterial(type);
	}

	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** As the console shows it: id:data xamount name lore. */
	@Override
	public String toString() {
		return type + ":" + data + " x" + amount + " " + getItemMeta().getDisplayName() + " " + getItemMeta().lore;
	}
}
