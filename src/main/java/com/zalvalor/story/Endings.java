package com.zalvalor.story;

import com.zalvalor.block.MemoryFragmentBlock;
import com.zalvalor.net.CardPayload;
import com.zalvalor.registry.ModBlocks;
import com.zalvalor.world.Areas;
import com.zalvalor.world.Transit;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The four endings. Each is a sequence of server-timed cards, then a transport: the wake ending
 * returns the player to the overworld, the remember ending moves them to the last room, and the
 * others move them to the fields.
 */
public final class Endings {

    private Endings() {}

    /** Lines per ending, in {@code lr.end.<id>.1..n} plus a closing card {@code lr.end.final.<id>}. */
    private static final Map<String, Integer> LINES = Map.of(
            "wake", 3, "stay", 3, "remember", 4, "window", 3);

    /** Players currently mid-ceremony (server side, so repeat reports are no-ops). */
    private static final Set<UUID> PLAYING = new HashSet<>();

    private static final int STEP = 200; // gap between lines

    /** Forgets ceremonies cut short by a server stop, so they can be played again. */
    public static void clear() {
        PLAYING.clear();
    }

    public static boolean valid(String id) {
        return LINES.containsKey(id);
    }

    public static Iterable<String> ids() {
        return LINES.keySet();
    }

    /** Plays the full ending: lines → final card → transport + state. */
    public static void play(ServerPlayer sp, String id) {
        Integer n = LINES.get(id);
        // Unknown ids return before the player is added. A second call while playing does nothing.
        if (n == null || !PLAYING.add(sp.getUUID())) return;
        for (int i = 0; i < n; i++) {
            String key = "lr.end." + id + "." + (i + 1);
            // Example for remember (n = 4): cards at 20, 220, 420 and 620 ticks, final card at
            // 820, finish at 1140. Each card lasts 190 ticks, shorter than the 200 tick gap.
            Scheduler.later(20 + STEP * i, () -> card(sp, key, 190));
        }
        Scheduler.later(20 + STEP * n, () -> card(sp, "lr.end.final." + id, 300));
        Scheduler.later(20 + STEP * n + 320, () -> finish(sp, id));
    }

    private static void card(ServerPlayer sp, String key, int ticks) {
        PacketDistributor.sendToPlayer(sp,
                new CardPayload(key, ticks));
    }

    private static void finish(ServerPlayer sp, String id) {
        // Removed first so the player can play another ending later.
        PLAYING.remove(sp.getUUID());
        StoryData d = StoryData.get(sp.server);
        d.endings.add(id);
        d.chapter = 5;
        // Every ending but wake sets stayed, which switches NPC idle chatter to their stay line.
        if (!id.equals("wake")) d.stayed = true;
        d.setDirty();
        sp.removeEffect(MobEffects.DARKNESS);
        switch (id) {
            // Wake: back to the overworld, with a detail left near spawn.
            case "wake" -> {
                Transit.toOverworld(sp);
                // Reads the player's level after transit, so the detail lands in the level they
                // arrive in.
                placeDetail(sp.serverLevel());
            }
            case "remember" -> Transit.force(sp, Areas.byId("last_room"));
            default -> Transit.force(sp, Areas.byId("fields"));
        }
        StoryManager.notify(sp, "lr.notify.ending", "");
        StoryManager.finish(sp, d);
    }

    /** The wake ending leaves a little proof near the overworld spawn: wallpaper, a light and a memory fragment. */
    private static void placeDetail(ServerLevel ow) {
        BlockPos s = ow.getSharedSpawnPos();
        int x = s.getX() + 3, z = s.getZ() + 3;
        // MOTION_BLOCKING gives the first free y above the surface, so the column stands on top.
        // Blocks already there are replaced.
        int y = ow.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        BlockState wall = ModBlocks.WALLPAPER.get().defaultBlockState();
        // Flag 3 updates neighbours and sends the change to clients.
        ow.setBlock(new BlockPos(x, y, z), wall, 3);
        ow.setBlock(new BlockPos(x, y + 1, z), wall, 3);
        ow.setBlock(new BlockPos(x, y + 2, z), ModBlocks.FLUORESCENT_LIGHT.get()
                .defaultBlockState(), 3);
        // The fragment sits one block east of the column base.
        ow.setBlock(new BlockPos(x + 1, y, z), ModBlocks.MEMORY_FRAGMENT.get().defaultBlockState()
                .setValue(MemoryFragmentBlock.MEMORY, 0), 3);
    }

}
