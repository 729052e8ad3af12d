package com.zalvalor.server;

import com.zalvalor.Reverie;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.DreamEvents;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;
import com.zalvalor.world.BuildManager;
import com.zalvalor.world.HotelArea;
import com.zalvalor.world.NpcSpawner;
import com.zalvalor.world.Transit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Server tick at 1 Hz while a player dwells in The Reverie: hunger safety,
 * ambient one-shots, chimes, NPC ensure, hotel float, fall recovery, events.
 */
public final class ReverieTicker {

    private ReverieTicker() {}

    /** Per-player timers (server-side, non-persistent). */
    private static final class PS {
        /**
         * Countdowns are in seconds, because they are decremented once per second. First ambience
         * after 4 s, first event after 90 s, first NPC check after 2 s.
         */
        int ambientCd = 4;
        int eventCd = 90;
        int npcCd = 2;
        /**
         * Game time until which the chime replaces the area ambience. 0 means no swap.
         */
        long musicUntil = 0;
    }

    /**
     * Keyed by player UUID. Entries are only dropped by clear() at server stop.
     */
    private static final Map<UUID, PS> STATE = new HashMap<>();

    public static void clear() {
        STATE.clear();
    }

    /** Temporarily replaces the ambiance with a chime. */
    public static void swapMusic(final ServerPlayer p, final int ticks) {
        PS ps = STATE.computeIfAbsent(p.getUUID(), k -> new PS());
        // A later call overwrites the end time, even if it is earlier.
        ps.musicUntil = p.serverLevel().getGameTime() + ticks;
    }

    public static void second(final ServerPlayer p) {
        ServerLevel l = p.serverLevel();
        if (!Reverie.in(l)) {
            return;
        }
        inReverie(p, l);
    }

    /** Dwelling behaviors: NPC ensure, ambiance, liminal events, recovery. */
    private static void inReverie(final ServerPlayer p, final ServerLevel l) {
        // Outside every area nothing below runs, including the food refill and fall recovery.
        AreaDef area = Areas.at(p.blockPosition());
        if (area == null) {
            return;
        }
        PS ps = STATE.computeIfAbsent(p.getUUID(), k -> new PS());
        RandomSource rnd = l.random;

        // --- Safety ---
        p.getFoodData().setFoodLevel(20);
        p.getFoodData().setSaturation(20f);

        // --- Fall recovery ---
        if (p.getY() < 20) {
            Transit.hop(p, area, area.sx, area.sy, area.sz, area.yaw);
            return;
        }
        // While the area is building, ambience, NPCs and events pause. Food refill and fall
        // recovery still apply.
        if (BuildManager.isBuilding(area.id)) {
            return; // area still being built
        }
        // --- Ambiance (chime while swapped) ---
        if (--ps.ambientCd <= 0) {
            // The next ambience plays 6 to 12 seconds later.
            ps.ambientCd = 6 + rnd.nextInt(7);
            boolean swapped = l.getGameTime() < ps.musicUntil;
            SoundEvent s = swapped ? ModSounds.CHIME.get() : area.ambient.get();
            l.playSound(null, p.getX(), p.getY(), p.getZ(), s, SoundSource.AMBIENT,
                    swapped ? 0.5f : 1f, swapped ? 0.5f : 1f);
        }

        // --- NPC ensure ---
        if (--ps.npcCd <= 0) {
            ps.npcCd = 5;
            NpcSpawner.ensure(p.server, area);
        }
        // --- Hotel float room ---
        if (area == HotelArea.DEF) {
            // Makes the position relative to the area origin at (ox, oy, oz); oy is already 64.
            BlockPos rel = p.blockPosition().offset(-area.ox, -area.oy, -area.oz);
            if (HotelArea.inFloatRoom(rel)) {
                // The 60-tick (3 s) effects are renewed every second, so they never lapse inside
                // the room and end within 3 s of leaving. They are hidden, with no particles or
                // icon.
                p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false, false));
                p.addEffect(new MobEffectInstance(MobEffects.JUMP, 60, 1, false, false, false));
            }
        }
        // --- Liminal events (outside safe areas) ---
        if (!area.safe && --ps.eventCd <= 0) {
            // The next event comes 100 to 199 seconds later. There is a 12 in 100 chance of
            // drawing from the other pool.
            ps.eventCd = 100 + rnd.nextInt(100);
            List<DreamEvents> pool = DreamEvents.pool(rnd.nextInt(100) < 12);
            // The pool must be non-empty, or nextInt(0) throws.
            pool.get(rnd.nextInt(pool.size())).trigger(p);
        }
    }
}
