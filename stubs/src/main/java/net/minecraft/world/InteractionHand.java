// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
