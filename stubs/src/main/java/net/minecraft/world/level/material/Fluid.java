// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.material;

public abstract class Fluid {
}
