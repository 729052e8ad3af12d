// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
