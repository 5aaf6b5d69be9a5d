// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.potion;

public enum PotionEffectType {
	SLOW
}
