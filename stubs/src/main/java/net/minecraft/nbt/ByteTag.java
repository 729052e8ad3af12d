// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.nbt;

/** A byte; booleans are stored as 0 and 1. */
public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    Number number() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
