// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), CHEST(54);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
