package com.zalvalor.world;

import com.zalvalor.Reverie;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Fx;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.levelgen.Heightmap;

/** Teleports between areas. Anything that wants to send the player
 *  somewhere routes through here so spawn points and destination checks stay consistent. */
public final class Transit {

    private Transit() {}

    /** Sends the player to {@code dest} if its gate is open; otherwise shows the locked hint. */
    public static void enter(ServerPlayer p, AreaDef dest) {
        MinecraftServer s = p.getServer();
        // An unknown destination is ignored with no message.
        if (dest == null) return;
        if (Reverie.level(s) == null) {
            p.sendSystemMessage(Component.literal("The Reverie dimension is not available."));
            return;
        }
        StoryData d = StoryData.get(s);
        if (!dest.gate.test(d)) {
            // Each gated area needs a lr.msg.locked.<id> translation key.
            Fx.hint(p, Component.translatable("lr.msg.locked." + dest.id)
                    .withStyle(ChatFormatting.GRAY), true);
            p.level().playSound(null, p.blockPosition(),
                    ModSounds.WRONG.get(), SoundSource.PLAYERS, 0.5f, 0.7f);
            return;
        }
        go(p, dest);
    }

    /** Bypass the gate (used by scripted sequences such as the train ride). */
    public static void force(ServerPlayer p, AreaDef dest) {
        // Fails silently, unlike enter, which tells the player.
        if (dest == null || Reverie.level(p.getServer()) == null) return;
        go(p, dest);
    }

    private static void go(ServerPlayer p, AreaDef dest) {
        StoryData d = StoryData.get(p.getServer());
        // On the build path arrive is not called here.
        if (!d.areasBuilt.contains(dest.id)) {
            // not built yet — request a build first
            BuildManager.request(p, dest);
        } else {
            arrive(p, dest);
        }
    }

    /** Actually place the player (assumes the destination is built). */
    public static void arrive(ServerPlayer p, AreaDef dest) {
        MinecraftServer s = p.getServer();
        ServerLevel rl = Reverie.level(s);
        if (rl == null) return;

        // remember where we came from, and run the zone-exit hook
        AreaDef prev = Reverie.in(p.level()) ? Areas.at(p.blockPosition()) : null;
        // Re-entering the same area neither fires onLeave nor records a loop.
        if (prev != null && prev != dest) {
            Phases.onLeave(s, prev);
            // going from the bedroom to the lounge is not recorded as a way back
            if (!(dest.id.equals("lounge") && prev.id.equals("bedroom"))) {
                // Keyed by destination, so a later arrival overwrites the earlier way back.
                StoryData sd = StoryData.get(s); sd.cameFrom.put(dest.id, prev.id); sd.setDirty();
            }
        }

        // Cleared first so the 40-tick shimmer below is not outlasted by longer darkness such as
        // the train ride's.
        p.removeEffect(MobEffects.DARKNESS);
        // Only x gets a per-area term; y is the spawn height plus 64 and z is the spawn z as is.
        // For the train, spawn (0.5, 0, 0.5) lands at y 64, z 0.5.
        p.teleportTo(rl, dest.ox + dest.sx, dest.oy + dest.sy, dest.oz + dest.sz, dest.yaw, 0);
        // Stops fall distance from before the teleport causing damage on landing.
        p.fallDistance = 0f;
        // arrival shimmer
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 0, false, false, false));
        StoryManager.onArrive(p, dest);
    }

    /** Hop *inside* the dream — no first-visit logic. */
    public static void hop(ServerPlayer p, AreaDef from, double x, double y, double z, float yaw) {
        ServerLevel rl = Reverie.level(p.getServer());
        if (rl == null) return;
        // Coordinates are relative to the given area. No leave hook, way-back record or arrival
        // logic runs, and existing darkness is not cleared.
        p.teleportTo(rl, from.ox + x, from.oy + y, from.oz + z, yaw, 0);
        p.fallDistance = 0f;
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 30, 0, false, false, false));
    }

    /** "Going back the way you came": returns the area you came from leaving {@code current},
     *  or {@code fallbackId} if you can't be tracked back to anywhere. */
    public static String back(ServerPlayer p, String current, String fallbackId) {
        String id = StoryData.get(p.getServer()).cameFrom.get(current);
        // Rejects self-loops and unknown ids. The fallback is returned unchecked.
        return (id != null && !id.equals(current) && Areas.byId(id) != null) ? id : fallbackId;
    }

    public static void toOverworld(ServerPlayer p) {
        ServerLevel ow = p.getServer().overworld();
        var s = ow.getSharedSpawnPos();
        // Top of the motion-blocking column at the world spawn; +0.5 centres the player on the
        // block.
        int y = ow.getHeight(Heightmap.Types.MOTION_BLOCKING, s.getX(), s.getZ());
        p.removeEffect(MobEffects.DARKNESS);
        p.teleportTo(ow, s.getX() + 0.5, y, s.getZ() + 0.5, p.getYRot(), 0);
        p.fallDistance = 0f;
    }
}
