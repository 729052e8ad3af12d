// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.core;

/** Registry access handed to saved data. */
public interface HolderLookup {
    interface Provider {
    }
}
