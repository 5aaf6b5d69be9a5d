// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Inventory {
	private final String title;
	private final ItemStack[] items;
	private final List<Player> viewers = new ArrayList<Player>();

	public Inventory(String title, int size) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	/** The players who have it open. */
	public List<Player> getViewers() {
		return viewers;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/** Puts each item into the first free slot; an item that finds none is left out. */
	public void addItem(ItemStack... add) {
		// Bukkit first tops up equal stacks and returns the leftovers.
		for (ItemStack item : add)
			for (int slot = 0; slot < items.length; slot++)
				if (items[slot] == null) {
					items[slot] = item;
					break;
				}
	}
}
