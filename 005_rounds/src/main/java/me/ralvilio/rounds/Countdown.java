/*
 * Broadcasts round-end warnings by scheduling one delayed task per Counts constant each time
 * startTimer is called. Delays accumulate in declaration order, so each constant's time is the gap
 * since the previous notice, not an absolute delay.
 */
package me.ralvilio.rounds;

public class Countdown {

    private Rounds plugin;

    public Countdown(Rounds plugin) {
        this.plugin = plugin;
    }

    public enum Counts {
        /**
         * Each delay is added to the sum of the ones before, so the 5-minute notice comes after
         * 6000 ticks and later notices follow in order.
         */
        MINUTES_5("minutes", 5, 6000L),
        MINUTES_2("minutes", 2, 3600L),
        MINUTES_1("minute", 1, 1200L),
        SECONDS_30("seconds", 30, 600L),
        SECONDS_10("seconds", 10, 400L),
        SECONDS_5("seconds", 5, 100L),
        SECONDS_4("seconds", 4, 20L),
        SECONDS_3("seconds", 3, 20L),
        SECONDS_2("seconds", 2, 20L),
        SECONDS_1("second", 1, 20L);

        private String units;
        private int friendlyTime;
        private Long time;

        Counts(String units, int friendlyTime, Long time) {
            this.units = units;
            this.friendlyTime = friendlyTime;
            this.time = time;
        }
    }

    public void startTimer() {
        // Running totals are 6000, 9600, 10800, 11400, 11800, 11900, 11920, 11940, 11960 and 11980
        // ticks. Against a 12000-tick round each leaves exactly the announced time, e.g. 12000 -
        // 9600 = 2400 ticks, which is 2 minutes at 20 ticks a second.
        Long totalTime = 0L;
        for(Counts count : Counts.values()) {
            totalTime += count.time;
            // Copied into final locals so the anonymous task can capture them.
            final int friendlyTime = count.friendlyTime;
            final String units = count.units;
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    plugin.getServer().broadcastMessage(Rounds.getPrefix() + friendlyTime + " " + units + " left in round...");
                }
            }, totalTime);
        }
    }
}
