// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a click landed on a block. */
public record BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos) {}
