package com.zalvalor.world;

import com.zalvalor.Reverie;
import com.zalvalor.story.StoryData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Permanent area phases. The next phase is applied when the player leaves the area after
 *  having spent at least {@link #MIN_STAY_TICKS} inside, so stepping in for a moment
 *  doesn't advance it. */
public final class Phases {

    private static final long MIN_STAY_TICKS = 30 * 60; // 1.5 min inside before a change "sticks"
    private static final Map<String, Long> ENTERED = new HashMap<>();

    private Phases() {}

    public static void markEntered(MinecraftServer s, AreaDef def) {
        // Overworld game time is used for every area, so the stay is measured on one clock
        // whichever level the area is built in.
        ENTERED.put(def.id, s.overworld().getGameTime());
    }

    /** Call when the player crosses out of this area. Advances the permanent phase only if they stayed long enough. */
    public static void onLeave(MinecraftServer s, AreaDef def) {
        // Only the latest entry time per area is kept, and onLeave doesn't clear it, so
        // markEntered has to run on each entry. An area left unbuilt by a reset keeps its phase, as
        // its rebuild lays the base over whatever this would apply.
        Long t0 = ENTERED.get(def.id);
        if (t0 == null || def.maxPhase <= 0 || !StoryData.get(s).areasBuilt.contains(def.id)) return;
        if (s.overworld().getGameTime() - t0 >= MIN_STAY_TICKS) advance(s, def);
    }

    /** Permanently advance to the next phase (if allowed). */
    public static void advance(MinecraftServer s, AreaDef def) {
        StoryData d = StoryData.get(s);
        int cur = d.phases.getOrDefault(def.id, 0);
        if (cur >= def.maxPhase) return;
        apply(s, def, cur + 1);
        d.phases.put(def.id, cur + 1);
        d.setDirty();
    }

    /** Bring the area to at least {@code target} phase, applying every phase in between. */
    public static void syncTo(MinecraftServer s, AreaDef def, int target) {
        StoryData d = StoryData.get(s);
        int cur = d.phases.getOrDefault(def.id, 0);
        target = Math.min(target, def.maxPhase);
        // Phases are incremental edits, so each one in between is applied in order. Going from
        // phase 1 to target 3 applies 2, then 3. A target at or below the current phase applies
        // nothing.
        for (int p = cur + 1; p <= target; p++) { cur = p; apply(s, def, p); }
        if (cur != d.phases.getOrDefault(def.id, 0)) { d.phases.put(def.id, cur); d.setDirty(); }
    }

    private static void apply(MinecraftServer s, AreaDef def, int phase) {
        ServerLevel l = Reverie.level(s);
        if (l == null) return;
        Build b = new Build(l, def);
        def.phaser.accept(b, phase);
        b.runNow();
    }
}
