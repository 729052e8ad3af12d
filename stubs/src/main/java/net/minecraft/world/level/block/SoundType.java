// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block;

public enum SoundType {
    STONE, WOOL, GLASS, AMETHYST_CLUSTER
}
