// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** Extra data that a block at one position carries. */
public abstract class BlockEntity {
    protected final BlockPos worldPosition;

    protected BlockEntity(BlockPos pos) { worldPosition = pos; }
}
