// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level;

/** A level as events hand it on. */
public interface LevelAccessor {
}
