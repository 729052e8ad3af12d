// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id; a variable-range one is heard farther the louder it plays. */
public final class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }

    public ResourceLocation getLocation() { return location; }

    /** How far it carries at this volume. */
    public float getRange(float volume) { return volume > 1f ? 16f * volume : 16f; }
}
