// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with a fixed list of values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    public String getName(T value) { return value.toString().toLowerCase(); }

    /** The value named so, or null. */
    public T getValue(String valueName) {
        for (T v : values) if (getName(v).equals(valueName)) return v;
        return null;
    }

    @Override public String toString() { return name; }
}
