// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
	private final Inventory inventory;

	public Block(Material type) {
		inventory = type == Material.CHEST ? new Inventory("Chest", 27) : null;
	}

	public BlockState getState() {
		return inventory == null ? new BlockState() : new Chest(inventory);
	}
}
