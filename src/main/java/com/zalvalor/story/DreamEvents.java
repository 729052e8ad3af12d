/*
 * A fixed set of dream events, split into regular and hidden ones, each fired for one player by
 * trigger. Some send the client an EventPayload carrying an id and a number, others place sounds
 * relative to the player's flattened look direction, apply effects, spawn an entity or re-phase
 * another area. Every branch then falls through to recording the event id with StoryManager. byId
 * maps a stored id back to its constant, and pool gives the regular or hidden set to choose from.
 */
package com.zalvalor.story;

import com.zalvalor.net.EventPayload;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.server.ReverieTicker;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;
import com.zalvalor.world.Phases;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The dream's improvised events — short audio-visual moments from a fixed vocabulary. Each fires
 * client-side from the event payload and/or through world manipulation server-side, and is
 * recorded via {@link StoryManager#recordEvent}.
 */
public enum DreamEvents {
    // regular events
    SILENCE("silence", false),
    FOG_SHIFT("fog_shift", false),
    BELL("bell", false),
    MUSIC_SWAP("music_swap", false),
    SHIFT("shift", false),
    // hidden events
    ECHO_STEPS("echo_steps", true),
    PHANTOM_CHIME("phantom_chime", true),
    LOW_GRAVITY("low_gravity", true),
    WARM_WIND("warm_wind", true),
    DISTANT_LAUGH("distant_laugh", true),
    CLOCK_STOPS("clock_stops", true),
    FLOATING_OBJECT("floating_object", true),
    SKY_BLUSH("sky_blush", true);

    /**
     * The id is the string sent in payloads and recorded as the event, so it must stay unique
     * across constants for byId to resolve it.
     */
    public final String id;
    public final boolean hidden;

    DreamEvents(String id, boolean hidden) {
        this.id = id;
        this.hidden = hidden;
    }

    /**
     * Linear scan over values(); returns null for an unknown id, so callers must check the result.
     */
    public static DreamEvents byId(String id) {
        for (DreamEvents e : values()) if (e.id.equals(id)) return e;
        return null;
    }

    /**
     * Builds a new list on each call: true yields the eight hidden events, false the five regular
     * ones.
     */
    public static List<DreamEvents> pool(boolean hiddenOnes) {
        List<DreamEvents> out = new ArrayList<>();
        for (DreamEvents e : values()) if (e.hidden == hiddenOnes) out.add(e);
        return out;
    }

    /** Look direction flattened to the horizon. */
    private static Vec3 flatForward(ServerPlayer p) {
        // Yaw in degrees becomes radians; yaw 0 gives (0,0,1) and yaw 90 gives (-1,0,0), a
        // horizontal unit vector, so scaling it gives a distance in blocks along the ground.
        float yaw = p.getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));
    }

    private static void sound(ServerPlayer p, SoundEvent ev, Vec3 pos, float vol, float pitch) {
        // A null player argument means the sound goes to every nearby listener, p included.
        p.serverLevel().playSound(null, pos.x, pos.y, pos.z, ev, SoundSource.AMBIENT, vol, pitch);
    }

    /** Fires the event now, on the server, and records it. */
    public void trigger(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        Vec3 here = p.position();
        Vec3 fwd = flatForward(p);
        switch (this) {
            case SILENCE -> PacketDistributor.sendToPlayer(p,
                    new EventPayload(id, 160));
            case FOG_SHIFT -> PacketDistributor.sendToPlayer(p,
                    new EventPayload(id, 400));
            // Placed 18 blocks behind the player, loud enough (range 16 x volume) to carry that far.
            case BELL -> sound(p, ModSounds.BELL.get(), here.subtract(fwd.scale(18)), 1.2f, 0.7f);
            case MUSIC_SWAP -> ReverieTicker.swapMusic(p, 1200);
            case SHIFT -> {
                // Re-phase a different open area so the dream reconfigures itself.
                AreaDef cur = Areas.at(p.blockPosition());
                List<AreaDef> opts = new ArrayList<>();
                StoryData d = StoryData.get(p.server);
                for (AreaDef a : Areas.ALL)
                    if (a != cur && a.maxPhase > 0 && d.areasBuilt.contains(a.id)) opts.add(a);
                if (!opts.isEmpty()) Phases.advance(p.server, opts.get(level.random.nextInt(opts.size())));
            }
            case ECHO_STEPS -> {
                // Six steps, each 12 delay units after the last, at 9, 7.8, 6.6, 5.4, 4.2 and 3
                // blocks behind. Position and facing are read again at each step, so the steps
                // close in on the player wherever they have moved.
                for (int i = 0; i < 6; i++) {
                    int step = i;
                    Scheduler.later(i * 12, () -> {
                        Vec3 pos = p.position().subtract(flatForward(p).scale(9 - step * 1.2));
                        sound(p, ModSounds.STEP.get(), pos, 0.5f, 0.9f);
                    });
                }
            }
            case PHANTOM_CHIME -> sound(p, ModSounds.DING.get(), here.add(fwd.scale(10)), 0.7f, 1.1f);
            case LOW_GRAVITY -> {
                // Both effects last 400 ticks with every visibility flag false, so no particles or
                // icon show; jump amplifier 1 is the second level.
                p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 400, 0, false, false, false));
                p.addEffect(new MobEffectInstance(MobEffects.JUMP, 400, 1, false, false, false));
            }
            case WARM_WIND -> {
                sound(p, ModSounds.WIND.get(), here, 0.8f, 0.8f);
                // 24 particles spread 3, 1 and 3 blocks around a point 1.2 above the feet.
                level.sendParticles(ParticleTypes.END_ROD,
                        here.x, here.y + 1.2, here.z, 24, 3, 1, 3, 0.01);
            }
            // A negative scale puts the sound 16 blocks behind, loud enough (range 16 x volume) to carry that far.
            case DISTANT_LAUGH -> sound(p, ModSounds.LAUGH.get(), here.add(fwd.scale(-16)), 1.1f, 1.3f);
            case CLOCK_STOPS -> {
                sound(p, ModSounds.DING.get(), here, 0.8f, 0.6f);
                // Reuses the silence client effect, with 120 rather than SILENCE's 160.
                PacketDistributor.sendToPlayer(p,
                    new EventPayload("silence", 120));
            }
            case FLOATING_OBJECT -> {
                Vec3 pos = here.add(fwd.scale(4)).add(0, 1.4, 0);
                ItemEntity item = new ItemEntity(level, pos.x, pos.y, pos.z,
                        new ItemStack(Items.PAPER));
                item.setNoGravity(true);
                item.setDeltaMovement(Vec3.ZERO);
                // A pickup delay this large keeps the paper from being collected before the
                // scheduled discard removes it.
                item.setPickUpDelay(Short.MAX_VALUE);
                level.addFreshEntity(item);
                Scheduler.later(900, item::discard); // vanishes after 45 seconds
            }
            case SKY_BLUSH -> PacketDistributor.sendToPlayer(p,
                    new EventPayload("sky_blush", 300));
        }
        // Reached by every branch, so the event is recorded even when SHIFT found no area to
        // change.
        StoryManager.recordEvent(p, id);
    }
}
