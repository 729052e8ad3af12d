package com.zalvalor.story;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client-visible polish helpers: persistent action-bar hints and sounds.
 */
public final class Fx {

    private Fx() {}

    /**
     * Per-player counter of hints sent. Entries are never removed.
     */
    private static final Map<UUID, Integer> TOKENS = new HashMap<>();

    /** Sends an action-bar hint that stays visible; newer hints supersede older ones. */
    public static void hint(ServerPlayer p, Component c, boolean actionBar) {
        // actionBar is currently ignored; hints always go to the action bar.
        int token = TOKENS.merge(p.getUUID(), 1, Integer::sum);
        p.displayClientMessage(c, true);
        // Re-sent at 40, 80 and 120 ticks to keep the action bar text up. A newer hint changes the
        // token and stops these repeats.
        for (int i = 1; i <= 3; i++) {
            Scheduler.later(40 * i, () -> {
                if (TOKENS.getOrDefault(p.getUUID(), 0) == token)
                    p.displayClientMessage(c, true);
            });
        }
    }

    /** Sound attached to the player, following them as they move. */
    public static void attached(ServerPlayer p, SoundEvent ev, float vol, float pitch) {
        // Sent to this player only, so no one else hears it.
        p.connection.send(new ClientboundSoundEntityPacket(
                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(ev), SoundSource.PLAYERS,
                p, vol, pitch, p.level().random.nextLong()));
    }

    /** Sound at a position, heard by players near that position. */
    public static void at(ServerLevel l, Vec3 pos, SoundEvent ev, float vol, float pitch) {
        // A null source player means all nearby players hear it.
        l.playSound(null, pos.x, pos.y, pos.z, ev, SoundSource.AMBIENT, vol, pitch);
    }
}
