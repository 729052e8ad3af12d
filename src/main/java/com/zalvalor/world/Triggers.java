/*
 * Maps absolute block positions to story actions that run when a player uses a block. The first
 * call to get fills the shared map by running each area's trigger function, which registers
 * entries through put or putDoor; later lookups only read the map. The factory methods build the
 * common actions: travel and back go through Transit.enter and its gate, hop and hopIf move within
 * an area, and single and seq hand off to puzzle logic.
 */
package com.zalvalor.world;

import com.zalvalor.Reverie;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Fx;
import com.zalvalor.story.Puzzles;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/** Block interactions that advance the story. Keyed by absolute position; every area
 *  registers its triggers on the first lookup. */
public final class Triggers {

    @FunctionalInterface
    public interface T { void use(ServerPlayer p, ServerLevel l, BlockPos pos); }

    /**
     * Keys are BlockPos.asLong values, so one position holds at most one action and a later put
     * replaces an earlier one.
     */
    private static final Map<Long, T> MAP = new HashMap<>();
    private static boolean ready = false;

    private Triggers() {}

    public static synchronized T get(BlockPos pos) {
        // The flag is set before the loop, so registration runs only on the first lookup.
        if (!ready) { ready = true; for (AreaDef a : Areas.ALL) a.triggerFn.accept(a); }
        // Returns null for a position with no registered action.
        return MAP.get(pos.asLong());
    }

    // ----------------------------------------------------------- registration

    public static void put(BlockPos pos, T t) { MAP.put(pos.asLong(), t); }

    /** Register a door: both halves trigger the same action. */
    public static void putDoor(AreaDef def, int x, int y, int z, T t) {
        // A door is two blocks tall, so the action is stored at y and again at y + 1.
        put(def.pos(x, y, z), t);
        put(def.pos(x, y + 1, z), t);
    }

    // ----------------------------------------------------------- common helpers

    public static T travel(String destId) { return (p, l, pos) -> Transit.enter(p, Areas.byId(destId)); }

    /** A hop *inside* the dream. */
    public static T hop(AreaDef here, double x, double y, double z, float yaw) {
        // Coordinates are relative to the area's origin; Transit.hop adds the origin offsets.
        return (p, l, pos) -> Transit.hop(p, here, x, y, z, yaw);
    }

    /** A hop that only works when {@code ok} is true; otherwise show a message. */
    public static T hopIf(AreaDef here, double x, double y, double z, float yaw,
                          Predicate<StoryData> ok, String lockedKey) {
        return (p, l, pos) -> {
            // The predicate is tested against fresh story data on every use.
            if (ok.test(StoryData.get(p.getServer()))) Transit.hop(p, here, x, y, z, yaw);
            else {
                Fx.hint(p, Component.translatable(lockedKey)
                        .withStyle(ChatFormatting.GRAY), true);
                l.playSound(null, pos, ModSounds.WRONG.get(),
                        SoundSource.BLOCKS, 0.5f, 0.7f);
            }
        };
    }

    /**
     * The remembered way back, or the fallback, still has to pass the destination's gate in
     * Transit.enter.
     */
    public static T back(String current, String fallbackId) { return (p, l, pos) -> Transit.enter(p, Areas.byId(Transit.back(p, current, fallbackId))); }

    public static T note(String key) { return (p, l, pos) -> StoryManager.note(p, key); }

    /** A single-use interaction that completes a puzzle. */
    public static T single(String puzzleId) {
        return (p, l, pos) -> {
            StoryManager.seen(p, puzzleId);
            // An already solved puzzle only shows a hint, with no sound and no second completion.
            if (StoryData.get(p.getServer()).puzzlesDone.contains(puzzleId)) {
                Fx.hint(p, Component.translatable("lr.msg.solved").withStyle(ChatFormatting.GRAY), true);
                return;
            }
            l.playSound(null, pos, ModSounds.SOLVE.get(), SoundSource.BLOCKS, 1f, 1f);
            Puzzles.complete(p, puzzleId);
        };
    }

    /** A sequenced interaction (interact in order 0,1,2…). */
    public static T seq(String puzzleId, int index) {
        return (p, l, pos) -> Puzzles.stepSeq(p, l, pos, puzzleId, index);
    }

    public static boolean inDream(ServerLevel l) { return Reverie.in(l); }
}
