// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * A record, so equal fields make equal sounds, unlike the game's class.
 */
public record SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, Vec3 at)
        implements SoundInstance {
    @Override public ResourceLocation getLocation() { return location; }

    @Override public SoundSource getSource() { return source; }

    @Override public double getX() { return at.x; }

    @Override public double getY() { return at.y; }

    @Override public double getZ() { return at.z; }
}
