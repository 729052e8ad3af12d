// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
