// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}

    public static final TagKey<Fluid> WATER = new TagKey<>(ResourceLocation.parse("water"));
    public static final TagKey<Fluid> LAVA = new TagKey<>(ResourceLocation.parse("lava"));
}
