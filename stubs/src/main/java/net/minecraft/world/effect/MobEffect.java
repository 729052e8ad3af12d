// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.effect;

/** A kind of status effect. */
public record MobEffect(String name) {
}
