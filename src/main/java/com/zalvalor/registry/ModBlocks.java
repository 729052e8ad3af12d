/*
 * Declares the mod's blocks as deferred registrations in the zalvalor namespace. Five plain
 * building blocks share the stone-like properties from solid(), while the two puzzle blocks use
 * their own classes and properties. A holder's get() only returns a block once BLOCKS has run its
 * registration, and ModItems wraps each holder here in a block item.
 */
package com.zalvalor.registry;

import com.zalvalor.block.MemoryFragmentBlock;
import com.zalvalor.block.SymbolMarkBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All custom blocks. */
public final class ModBlocks {

    /**
     * This must stay above the block fields, because static initialisers run top to bottom and
     * every field below calls BLOCKS.register.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("zalvalor");

    private ModBlocks() {}

    /**
     * Shared base for the plain blocks: destroy time 2, explosion resistance 6 and stone sounds. A
     * later sound() call replaces the stone sound, as the carpet and light do.
     */
    private static BlockBehaviour.Properties solid(final MapColor color) {
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .strength(2.0f, 6.0f)
                .sound(SoundType.STONE);
    }

    // --- World-building materials ---
    public static final DeferredBlock<Block> WALLPAPER = BLOCKS.register("wallpaper",
            () -> new Block(solid(MapColor.SAND)));

    public static final DeferredBlock<Block> LIMINAL_CARPET = BLOCKS.register("liminal_carpet",
            () -> new Block(solid(MapColor.COLOR_BROWN).sound(SoundType.WOOL)));

    /**
     * The lambda ignores the state, so every state emits the maximum light level of 15.
     */
    public static final DeferredBlock<Block> FLUORESCENT_LIGHT = BLOCKS.register("fluorescent_light",
            () -> new Block(solid(MapColor.QUARTZ).sound(SoundType.GLASS)
                    .lightLevel(s -> 15)));

    public static final DeferredBlock<Block> POOL_TILE = BLOCKS.register("pool_tile",
            () -> new Block(solid(MapColor.COLOR_LIGHT_BLUE)));

    public static final DeferredBlock<Block> MALL_TILE = BLOCKS.register("mall_tile",
            () -> new Block(solid(MapColor.TERRACOTTA_WHITE)));

    // --- Interactive puzzle pieces ---
    public static final DeferredBlock<MemoryFragmentBlock> MEMORY_FRAGMENT =
            BLOCKS.register("memory_fragment", () -> new MemoryFragmentBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PINK)
                            .strength(-1.0f, 3_600_000.0f) // unbreakable
                            .noCollission()
                            .noOcclusion()
                            .sound(SoundType.AMETHYST_CLUSTER)
                            .lightLevel(s -> 11)));

    /**
     * A destroy time of -1 keeps survival players from breaking it, as with the memory fragment,
     * but unlike that block it keeps collision and occlusion.
     */
    public static final DeferredBlock<SymbolMarkBlock> SYMBOL_MARK =
            BLOCKS.register("symbol_mark", () -> new SymbolMarkBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.SAND)
                            .strength(-1.0f, 3_600_000.0f)
                            .sound(SoundType.STONE)
                            .lightLevel(s -> 3)));
}
