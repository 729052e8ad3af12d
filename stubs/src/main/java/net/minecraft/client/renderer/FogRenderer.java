// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.renderer;

public final class FogRenderer {
    private FogRenderer() {}

    public enum FogMode {
        FOG_TERRAIN
    }
}
