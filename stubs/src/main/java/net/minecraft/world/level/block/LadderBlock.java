// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block;

public class LadderBlock extends HorizontalDirectionalBlock {
    public LadderBlock(Properties properties) { super(properties); }
}
