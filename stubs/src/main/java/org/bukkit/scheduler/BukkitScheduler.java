// Stand-in for Bukkit's BukkitScheduler: time moves only when the server ticks; due tasks run in order.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final PriorityQueue<long[]> queue = new PriorityQueue<>(Comparator.<long[]>comparingLong(t -> t[0]).thenComparingLong(t -> t[1]));
    private final java.util.Map<Long, Runnable> tasks = new java.util.HashMap<>();
    private long now, ids;

    /**
     * Has no matching cancelTask, so repeating tasks here never stop, unlike Bukkit's.
     */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        long id = ++ids;
        tasks.put(id, task);
        queue.add(new long[] {now + Math.max(1, delay), id, period});
        return (int) id;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    /**
     * Returns nothing, where Bukkit's runTaskLater returns the BukkitTask.
     */
    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        scheduleSyncDelayedTask(plugin, task, delay);
    }

    /** Advances one tick and runs every task due by then. */
    public void tick() {
        now++;
        while (!queue.isEmpty() && queue.peek()[0] <= now) {
            long[] due = queue.poll();
            if (due[2] > 0) {
                queue.add(new long[] {now + due[2], due[1], due[2]});
            }
            try {
                (due[2] > 0 ? tasks.get(due[1]) : tasks.remove(due[1])).run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
