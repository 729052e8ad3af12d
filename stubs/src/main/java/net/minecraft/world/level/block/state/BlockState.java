// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** A block with a value for each of its properties. Immutable. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    static BlockState first(Block block, List<Property<?>> properties) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        return new BlockState(block, values);
    }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    /**
     * Only the air block counts here; the game also treats cave air and void air as air.
     */
    public boolean isAir() { return block == Blocks.AIR; }

    /** Air and water can be built over. */
    public boolean canBeReplaced() { return block == Blocks.AIR || block == Blocks.WATER; }

    /**
     * Waterlogged blocks report no fluid here, unlike in the game.
     */
    public FluidState getFluidState() { return block == Blocks.WATER ? FluidState.WATER : FluidState.EMPTY; }

    /** Every solid block holds what stands on it. */
    public boolean isFaceSturdy(Object level, BlockPos pos, Direction face) { return !canBeReplaced(); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Object v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.getPossibleValues().get(p.getPossibleValues().indexOf(v));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p))
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        // The game returns a shared, precomputed state rather than a new one, so there states
        // compare with ==.
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(p, value);
        return new BlockState(block, copy);
    }

    /** The values as "name=value" pairs, in property order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, String> valueNames() {
        Map<String, String> out = new LinkedHashMap<>();
        values.forEach((p, v) -> out.put(p.getName(), ((Property) p).getName((Comparable) v)));
        return out;
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }

    /** The block's id, then its values in brackets, e.g. minecraft:oak_door[facing=north,half=lower]. */
    @Override public String toString() {
        String props = valueNames().toString().replace(" ", "");
        return block + (values.isEmpty() ? "" : "[" + props.substring(1, props.length() - 1) + "]");
    }
}
