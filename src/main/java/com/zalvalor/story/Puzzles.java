package com.zalvalor.story;

import com.zalvalor.registry.ModItems;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.world.MallArea;
import com.zalvalor.world.PoolArea;
import com.zalvalor.world.TrainArea;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Puzzle checks and completion effects: prize item, door/phase changes.
 */
public final class Puzzles {

    private Puzzles() {}

    /**
     * Record equality compares seq by reference. The arrays are shared and must not be modified.
     */
    public record P(String id, String area, int[] seq) {}

    /**
     * Every puzzle in the world. {@code seq} is null for one-shot puzzles.
     * Sequence puzzles must be pressed in the order given by {@code seq}; a wrong pick resets progress.
     */
    public static final List<P> ALL = List.of(
            new P("lobby_symbols", "lobby", null),
            new P("school_classroom", "school", null),
            new P("school_lockers", "school", new int[] {2, 7, 4}),
            new P("pool_sequence", "pool", new int[] {1, 2, 0, 3}),
            new P("pool_drain", "pool", null),
            new P("hotel_elevator", "hotel", new int[] {2, 0, 3}),
            new P("hotel_loop", "hotel", new int[] {1, 0, 1}),
            new P("mall_arcade", "mall", new int[] {1, 3, 0, 2}),
            new P("mall_shop", "mall", null),
            new P("train_ticket", "train", null),
            new P("fields_poles", "fields", new int[] {2, 0, 4, 1}),
            new P("last_clock", "last_room", new int[] {1, 3, 0, 2}));

    public static P get(String id) {
        for (P p : ALL) if (p.id().equals(id)) return p;
        return null;
    }

    /** Puzzles belonging to an area. */
    public static List<P> forArea(String area) {
        List<P> out = new ArrayList<>();
        for (P p : ALL) if (p.area().equals(area)) out.add(p);
        return out;
    }

    public static boolean areaDone(StoryData d, String area) {
        List<P> ps = forArea(area);
        // An area with no puzzles never counts as done.
        if (ps.isEmpty()) return false;
        for (P p : ps) if (!d.puzzlesDone.contains(p.id())) return false;
        return true;
    }

    /**
     * Advances a sequence puzzle with the press of step {@code idx}. A wrong step resets progress.
     *
     * @param pos the block, for the solve/chime/reset sounds
     */
    public static void stepSeq(ServerPlayer p, ServerLevel l, BlockPos pos, String id, int idx) {
        P pz = get(id);
        // One-shot puzzles and unknown ids are ignored here.
        if (pz == null || pz.seq() == null) return;
        StoryData d = StoryData.get(p.server);
        // Recorded on every press, solved or not.
        StoryManager.seen(p, id);
        if (d.puzzlesDone.contains(id)) {
            Fx.hint(p, Component.translatable("lr.msg.solved")
                    .withStyle(ChatFormatting.GRAY), true);
            // Hand the brass key out again if it was lost before the shop was opened.
            if (id.equals("school_lockers") && !d.puzzlesDone.contains("mall_shop")
                    && !p.getInventory().contains(new ItemStack(ModItems.BRASS_KEY.get()))) {
                StoryManager.giveItem(p, new ItemStack(ModItems.BRASS_KEY.get()));
            }
            return;
        }
        // Counts correct presses so far. d.seq also holds the "<npc>_idle" counters from Dialogue,
        // so puzzle ids must not clash with those keys.
        int prog = d.seq.getOrDefault(id, 0);
        if (prog >= pz.seq().length) prog = 0; // guard against an out-of-range saved value
        // Example for hotel_loop {1, 0, 1}: presses 1, 0, 1 solve it. Pressing 0 first resets.
        if (pz.seq()[prog] == idx) {
            prog++;
            if (prog >= pz.seq().length) {
                // Cleared on solve so no leftover progress remains.
                d.seq.remove(id);
                d.setDirty();
                l.playSound(null, pos, ModSounds.SOLVE.get(), SoundSource.BLOCKS, 1f, 1f);
                complete(p, id);
            } else {
                d.seq.put(id, prog);
                d.setDirty();
                // Pitch rises with progress: 0.92, 1.04, 1.16.
                l.playSound(null, pos, ModSounds.CHIME.get(), SoundSource.BLOCKS, 1f,
                        0.8f + 0.12f * prog);
            }
        } else {
            // A wrong press does not start a new attempt, even if it matches the first step.
            d.seq.remove(id);
            d.setDirty();
            l.playSound(null, pos, ModSounds.WRONG.get(), SoundSource.BLOCKS, 0.8f, 0.8f);
            Fx.hint(p, Component.translatable("lr.msg.reset")
                    .withStyle(ChatFormatting.GRAY), true);
        }
    }

    /** Marks a puzzle solved and applies its reward (item, door opening or transport).
     *
     * @param id the completed puzzle */
    public static void complete(ServerPlayer p, String id) {
        StoryData d = StoryData.get(p.server);
        // Returns early once done, so rewards are given only once.
        if (d.puzzlesDone.contains(id)) return;
        StoryManager.completePuzzle(p, id);
        ServerLevel l = p.serverLevel();
        switch (id) {
            case "school_lockers" -> {
                StoryManager.giveItem(p, new ItemStack(ModItems.BRASS_KEY.get()));
            }
            case "mall_shop" -> {
                MallArea.openShop(l);
                StoryManager.giveItem(p, new ItemStack(ModItems.FADED_TICKET.get()));
            }
            case "pool_drain" -> {
                PoolArea.openDrain(l);
                StoryManager.addSecretRoom(p, "pool");
            }
            case "train_ticket" -> TrainArea.ride(p);
            default -> {
            }
        }
        // Every newly solved puzzle shows its done hint, including ones with no reward.
        Fx.hint(p, Component.translatable("lr.puzzle." + id + ".done")
                .withStyle(ChatFormatting.AQUA), true);
    }
}
