// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

/**
 * A player at the console: all it is shown prints with its name first. Besides the inventory it has
 * open, it holds its own 36 slots. An op holds every permission, any other player none.
 */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	public boolean op;
	public Inventory open;
	public final Inventory inventory = new Inventory("Inventory", 36);
	public Block target;

	public Player(String name, Location location, Block target) {
		super(null, location);
		this.name = name;
		this.target = target;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		// Bukkit also grants non-ops every permission that defaults to true.
		return op;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	public void openInventory(Inventory inventory) {
		if (open != null)
			open.getViewers().remove(this);
		open = inventory;
		inventory.getViewers().add(this);
		show("opened", inventory);
	}

	public void closeInventory() {
		if (open != null) {
			open.getViewers().remove(this);
			sendMessage("closed " + open.getName());
		}
		open = null;
	}

	public void show(String what, Inventory inventory) {
		sendMessage(what + " " + inventory.getName() + " (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++)
			if (inventory.getItem(slot) != null)
				sendMessage(slot + ": " + inventory.getItem(slot));
	}

	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!Bukkit.getServer().getMessenger().outgoing.contains(channel))
			throw new IllegalArgumentException("Channel " + channel + " is not registered");
		sendMessage("plugin message " + channel + ": "
				+ new String(message, java.nio.charset.StandardCharsets.ISO_8859_1).replaceAll("[^ -~]", "."));
	}

	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		// Arguments ignored; Bukkit traces the line of sight.
		return target;
	}
}
