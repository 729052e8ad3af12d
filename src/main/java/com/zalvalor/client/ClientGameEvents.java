/*
 * Handles the client's ambience. Each tick it turns journal key presses into a
 * RequestJournalPayload to the server, and it overrides fog colour and distance from the AreaDef
 * at the player's position in the Reverie. It also mutes non-master sounds during a silence. Fog
 * tints and the silence are driven by end times in ClientState, which ClientHooks.onEvent sets and
 * these handlers compare against Util.getMillis().
 */
package com.zalvalor.client;

import com.zalvalor.Reverie;
import com.zalvalor.net.RequestJournalPayload;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side ambience: key handling, the drifting fog, and the world's silences.
 */
@EventBusSubscriber(modid = "zalvalor", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientGameEvents {
    private ClientGameEvents() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        // Draining every queued click each tick keeps presses from piling up. Presses made while a
        // screen is open, or with no world loaded, are consumed and dropped rather than sent
        // later.
        while (ClientModEvents.JOURNAL.consumeClick()) {
            if (mc.player != null && mc.level != null && mc.screen == null) {
                PacketDistributor.sendToServer(new RequestJournalPayload());
            }
        }
    }

    /**
     * Linear interpolation: t=0 gives a and t=1 gives b. For example, mix(0.2, 1.0, 0.6) = 0.2 +
     * 0.8*0.6 = 0.68.
     */
    private static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Uses the area's fog colour in the Reverie, tinted by active sky events. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        long now = Util.getMillis();
        if (Reverie.in(mc.level)) {
            AreaDef a = Areas.at(mc.player.blockPosition());
            // With no area at the player's position, the vanilla colour is left unchanged.
            if (a == null) {
                return;
            }
            // Area fog colours are stored as 0 to 255 components, so fogR 128 becomes about 0.502.
            float r = a.fogR / 255f;
            float g = a.fogG / 255f;
            float b = a.fogB / 255f;
            // Blush is tested first, so when blush and fog shift are both active, the pink tint
            // wins.
            if (now < ClientState.skyBlushUntil) {
                // Sky blush: tint toward a soft pink.
                r = mix(r, 1.00f, 0.6f);
                g = mix(g, 0.62f, 0.6f);
                b = mix(b, 0.75f, 0.6f);
            } else if (now < ClientState.fogShiftUntil) {
                r = mix(r, 0.55f, 0.5f);
                g = mix(g, 0.80f, 0.5f);
                b = mix(b, 0.85f, 0.5f);
            }
            e.setRed(r);
            e.setGreen(g);
            e.setBlue(b);
        } else if (mc.level.dimension() == Level.OVERWORLD
                && now < ClientState.fogShiftUntil) {
            e.setRed(mix(e.getRed(), 1.00f, 0.35f));
            e.setGreen(mix(e.getGreen(), 0.82f, 0.35f));
            e.setBlue(mix(e.getBlue(), 0.62f, 0.35f));
        }
    }

    /** Each area sets the terrain fog distance around the player. */
    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null || !Reverie.in(mc.level)) {
            return;
        }
        // Only terrain fog is changed. Sky fog, fog seen from water or lava, and darkness or
        // blindness fog keep their vanilla distances.
        if (e.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        if (mc.player.isEyeInFluid(FluidTags.WATER) || mc.player.isEyeInFluid(FluidTags.LAVA)) {
            return;
        }
        if (mc.player.hasEffect(MobEffects.DARKNESS) || mc.player.hasEffect(MobEffects.BLINDNESS)) {
            return;
        }
        AreaDef a = Areas.at(mc.player.blockPosition());
        if (a == null) {
            return;
        }
        // Cancelling the event is what makes the new distances apply. A near plane of 0 starts the
        // fog at the eye and thickens it to full at the area's fogFar.
        e.setNearPlaneDistance(0f);
        e.setFarPlaneDistance(a.fogFar);
        e.setCanceled(true);
    }

    /** While a silence is active, drops every sound not on the master source. */
    @SubscribeEvent
    public static void onSound(PlaySoundEvent e) {
        if (Util.getMillis() >= ClientState.silenceUntil) {
            return;
        }
        SoundInstance s = e.getSound();
        // Master-source sounds still play; any other sound is replaced with null, which drops it.
        if (s != null && s.getSource() != SoundSource.MASTER) {
            e.setSound(null);
        }
    }
}
