// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/** A list whose elements all have one tag type; adding another type throws. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /** The element type, or TAG_END when empty. */
    public int getElementType() {
        return list.isEmpty() ? TAG_END : list.get(0).getId();
    }

    @Override
    public void add(int i, Tag t) {
        if (!list.isEmpty() && t.getId() != getElementType()) {
            throw new UnsupportedOperationException(
                    "Tag type " + t.getId() + " in a list of type " + getElementType());
        }
        list.add(i, t);
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    /** The string at {@code i}, or "" when out of range or not a string. */
    public String getString(int i) {
        Tag t = i >= 0 && i < list.size() ? list.get(i) : null;
        return t instanceof StringTag s ? s.getAsString() : "";
    }

    /** The compound at {@code i}, or a new empty one when out of range or not a compound. */
    public CompoundTag getCompound(int i) {
        Tag t = i >= 0 && i < list.size() ? list.get(i) : null;
        return t instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public String toString() {
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (Tag t : list) j.add(t.toString());
        return j.toString();
    }
}
