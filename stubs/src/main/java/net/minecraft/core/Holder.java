// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.core;

/** Something that holds a registered value. */
public interface Holder<T> {
    T value();
}
