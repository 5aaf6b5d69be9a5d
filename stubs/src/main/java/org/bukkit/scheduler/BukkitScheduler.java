// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Sync tasks counted in ticks; tick() runs those that are due. A delay below one tick runs on the next.
 * Each task is { next tick, period, id }; a cancelled one is dropped at the next tick().
 */
public class BukkitScheduler {
	private final List<long[]> times = new ArrayList<long[]>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private long now;
	private int ids;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// Period 0 runs once, negative never; Bukkit repeats 0 each tick, runs negative once.
		times.add(new long[] { now + Math.max(delay, 1), period, ++ids });
		tasks.add(task);
		return ids;
	}

	public void cancelTask(int taskId) {
		for (long[] time : times)
			if (time[2] == taskId)
				time[1] = -1;
	}

	public void tick() {
		now++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] time = times.get(i);
			if (time[1] < 0) {
				times.remove(i);
				tasks.remove(i--);
				continue;
			}
			if (time[0] > now)
				continue;
			Runnable task = tasks.get(i);
			if (time[1] > 0)
				time[0] += time[1];
			else {
				times.remove(i);
				tasks.remove(i--);
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
