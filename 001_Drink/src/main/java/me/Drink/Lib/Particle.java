package me.Drink.Lib;

import org.bukkit.Effect;
import org.bukkit.Location;

/**
 * Particles shown through the world's particle call.
 */
public enum Particle {
	HEART(Effect.HEART);

	private final Effect effect;

	Particle(Effect effect) {
		this.effect = effect;
	}

	/**
	 * Shows amount particles around center, spread by the offsets, to the players within range.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center,
			double range) {
		// The two zeros are the effect id and data; the int cast truncates range to whole blocks.
		center.getWorld().spigot().playEffect(center, effect, 0, 0, offsetX, offsetY, offsetZ, speed, amount,
				(int) range);
	}
}
