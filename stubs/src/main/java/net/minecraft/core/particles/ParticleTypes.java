// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
}
