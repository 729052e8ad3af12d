// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block;

public class StairBlock extends HorizontalDirectionalBlock {
    public StairBlock(Properties properties) { super(properties); }
}
