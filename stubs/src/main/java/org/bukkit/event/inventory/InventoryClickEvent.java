// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final Inventory inventory;
	private final int rawSlot;
	private final InventoryAction action;

	/**
	 * A raw slot below the open inventory's size is its slot; the next 27 are the player's slots 9 to 35,
	 * the last 9 its hotbar, slots 0 to 8.
	 */
	public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot, InventoryAction action) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.action = action;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return rawSlot < inventory.getSize() ? rawSlot : (rawSlot - inventory.getSize() + 9) % 36;
	}

	public Inventory getClickedInventory() {
		// A negative raw slot gives null in Bukkit, not the player's inventory.
		return rawSlot < inventory.getSize() ? inventory : whoClicked.inventory;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ItemStack getCurrentItem() {
		return getClickedInventory().getItem(getSlot());
	}
}
