// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.nbt;

import java.util.StringJoiner;

/**
 * No equals here, unlike the game's, which compares contents.
 */
public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] getAsIntArray() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public String toString() {
        StringJoiner j = new StringJoiner(",", "[I;", "]");
        for (int v : data) j.add(String.valueOf(v));
        return j.toString();
    }
}
