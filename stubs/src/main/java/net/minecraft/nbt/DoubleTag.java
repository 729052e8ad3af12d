// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.nbt;

/**
 * No value equals here, unlike the game's DoubleTag.
 */
public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    Number number() {
        return value;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
