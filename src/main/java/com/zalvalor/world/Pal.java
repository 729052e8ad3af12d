/*
 * Hands the haunt's plan code the block states it places: default states of the mod's wallpaper,
 * carpet, light and tile blocks, any plain block, and stairs turned to a chosen facing.
 */
package com.zalvalor.world;

import com.zalvalor.registry.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Small helpers for the haunt's palette so plan code reads cleanly. */
public final class Pal {
    private Pal() {}
    public static BlockState wallpaper() { return ModBlocks.WALLPAPER.get().defaultBlockState(); }
    public static BlockState carpet()    { return ModBlocks.LIMINAL_CARPET.get().defaultBlockState(); }
    public static BlockState light()     { return ModBlocks.FLUORESCENT_LIGHT.get().defaultBlockState(); }
    public static BlockState poolTile()  { return ModBlocks.POOL_TILE.get().defaultBlockState(); }
    public static BlockState mallTile()  { return ModBlocks.MALL_TILE.get().defaultBlockState(); }
    public static BlockState of(Block b) { return b.defaultBlockState(); }
    /**
     * Only FACING changes; half and shape stay at their defaults. The haunt passes the plan's
     * outward face, matching steps that rise one block per block along it.
     */
    public static BlockState stairs(Block b, Direction backSide) {
        return b.defaultBlockState().setValue(StairBlock.FACING, backSide);
    }
}
