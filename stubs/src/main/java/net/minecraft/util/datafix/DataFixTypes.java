// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
