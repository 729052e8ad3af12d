/*
 * Spreads area construction over server ticks and keeps requesting players in darkness until their
 * area exists. request creates one job per area key from the area's builder steps and force-loads
 * the chunks under its bounds. tick must be called every server tick; it advances jobs in
 * insertion order under one shared budget. finish releases the chunks, records the area in
 * StoryData and sends waiting players in. abortAll drops every job and its chunk loads without
 * sending anyone.
 */
package com.zalvalor.world;

import com.zalvalor.Reverie;
import com.zalvalor.story.StoryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Odaları tick başına sınırlı blokla inşa eder; bekleyen oyuncular bitince odaya varır. */
public final class BuildManager {
    private static final int BLOCKS_PER_TICK = 5000;

    /**
     * index points at the first unfinished step. The waiting set ignores a repeat request by the
     * same player.
     */
    private static final class Job {
        final AreaDef def;
        final List<Build.Step> steps;
        final Set<UUID> waiting = new LinkedHashSet<>();
        final List<int[]> forced = new ArrayList<>(); // bittiğinde forceload geri alınır
        int index = 0;

        Job(AreaDef def, List<Build.Step> steps) { this.def = def; this.steps = steps; }
    }

    /**
     * Keyed by area key, so each area has at most one active job, and LinkedHashMap keeps the
     * order of requests for tick.
     */
    private static final Map<String, Job> JOBS = new LinkedHashMap<>();

    private BuildManager() {}

    public static boolean isBuilding(String areaId) { return JOBS.containsKey(areaId); }

    /** Odayı inşa kuyruğuna al (gerekirse) ve oyuncuyu bitene kadar beklet. */
    public static void request(ServerPlayer p, AreaDef def) {
        ServerLevel rl = Reverie.level(p.server);
        if (rl == null) return;
        Job job = JOBS.get(def.id);
        if (job == null) {
            Build b = new Build(rl, def);
            def.builder.accept(b);
            job = new Job(def, b.steps());
            // The >> 4 is a floor division by 16, which also holds for negatives. The bedroom's x
            // -6..6 plus 4608 gives cx 287..288 and its z -5..5 gives cz -1..0, so four chunks are
            // forced.
            for (int[] bd : def.bounds)
                for (int cx = (def.ox + bd[0]) >> 4; cx <= (def.ox + bd[1]) >> 4; cx++)
                    for (int cz = (def.oz + bd[2]) >> 4; cz <= (def.oz + bd[3]) >> 4; cz++) {
                        rl.setChunkForced(cx, cz, true); // inşa sırasında yüklü kalsın
                        job.forced.add(new int[]{cx, cz});
                    }
            JOBS.put(def.id, job);
        }
        // A later request joins the existing job without running the builder again.
        job.waiting.add(p.getUUID());
        hold(p);
    }

    private static void hold(ServerPlayer p) {
        // The darkness lasts 60 ticks, and tick reapplies it every 20 ticks, so it does not lapse
        // while the player waits.
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false, false));
        p.displayClientMessage(Component.translatable("lr.msg.forming")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
    }

    public static void tick(MinecraftServer server) {
        if (JOBS.isEmpty()) return;
        ServerLevel rl = Reverie.level(server);
        // Without the level, jobs are dropped and their chunks are not unforced.
        if (rl == null) { JOBS.clear(); return; }
        int[] budget = {BLOCKS_PER_TICK}; // tüm inşalar tick başına TEK bütçeyi paylaşır
        boolean second = server.getTickCount() % 20 == 0;
        Iterator<Job> it = JOBS.values().iterator();
        while (it.hasNext()) {
            Job job = it.next();
            // An earlier job can use up the whole budget and leave later jobs idle until the next
            // tick. A step that returns false leaves index unchanged and resumes from its own
            // cursor next time.
            while (job.index < job.steps.size() && budget[0] > 0)
                if (job.steps.get(job.index).run(rl, budget)) job.index++;
            // A job with no steps finishes on its first tick.
            if (job.index >= job.steps.size()) { finish(server, rl, job); it.remove(); continue; }
            if (second) for (UUID id : job.waiting) {
                ServerPlayer sp = server.getPlayerList().getPlayer(id);
                // Players who are offline are skipped but stay in the set.
                if (sp != null) hold(sp);
            }
        }
    }

    private static void finish(MinecraftServer server, ServerLevel rl, Job job) {
        for (int[] c : job.forced) rl.setChunkForced(c[0], c[1], false);
        StoryData d = StoryData.get(server);
        d.areasBuilt.add(job.def.id);
        // Marks the story data changed so the new entry in areasBuilt is saved.
        d.setDirty();
        for (UUID id : job.waiting) {
            ServerPlayer sp = server.getPlayerList().getPlayer(id);
            // Players who are offline when the build ends are not moved.
            if (sp != null) Transit.arrive(sp, job.def); // oda hazır
        }
    }

    /** Tüm inşaları durdurur ve forceload'ları geri alır. */
    public static void abortAll(MinecraftServer server) {
        ServerLevel rl = Reverie.level(server);
        if (rl != null) for (Job j : JOBS.values())
            for (int[] c : j.forced) rl.setChunkForced(c[0], c[1], false);
        JOBS.clear();
    }
}
