// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.nbt;

/** A number tag; any getter reads it with a Java cast. Equal when same type and same bits. */
public abstract class NumericTag implements Tag {
    abstract Number number();

    public int getAsInt() {
        return number().intValue();
    }

    public long getAsLong() {
        return number().longValue();
    }

    public byte getAsByte() {
        return number().byteValue();
    }

    public float getAsFloat() {
        return number().floatValue();
    }

    public double getAsDouble() {
        return number().doubleValue();
    }
}
