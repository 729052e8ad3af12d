// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block;

public class WallSignBlock extends HorizontalDirectionalBlock {
    public WallSignBlock(Properties properties) { super(properties); }
}
