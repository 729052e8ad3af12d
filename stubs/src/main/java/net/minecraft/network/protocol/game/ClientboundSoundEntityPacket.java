// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** A sound that plays at an entity, heard by whoever it is sent to. */
public record ClientboundSoundEntityPacket(Holder<SoundEvent> sound, SoundSource source, Entity entity,
                                           float volume, float pitch, long seed) implements Packet<Object> {
    @Override public void deliver(ServerPlayer to) {
        to.hearSound(sound.value(), source, volume, pitch, entity.position());
    }
}
