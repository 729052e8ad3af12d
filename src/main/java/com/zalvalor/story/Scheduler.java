package com.zalvalor.story;

import java.util.ArrayList;
import java.util.List;

/** Runs work a given number of server ticks later. Server thread only. */
public final class Scheduler {

    private Scheduler() {}

    private record Task(long due, Runnable work) {}

    private static final List<Task> TASKS = new ArrayList<>();
    private static long now = 0;

    /** Runs {@code work} once {@code ticks} ticks have passed; 0 runs it on the next tick. */
    public static void later(int ticks, Runnable work) {
        TASKS.add(new Task(now + ticks, work));
    }

    /** Once per server tick: runs what is due, in the order it was scheduled. */
    public static void tick() {
        now++;
        List<Task> due = new ArrayList<>();
        TASKS.removeIf(t -> t.due() <= now && due.add(t));
        for (Task t : due) t.work().run();
    }

    /** Drops everything pending. */
    public static void clear() {
        TASKS.clear();
    }
}
