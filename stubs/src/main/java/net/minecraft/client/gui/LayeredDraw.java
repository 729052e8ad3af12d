// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.gui;

/** Layers of the in-game GUI, drawn in order. */
public final class LayeredDraw {
    private LayeredDraw() {}

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, float partialTick);
    }
}
