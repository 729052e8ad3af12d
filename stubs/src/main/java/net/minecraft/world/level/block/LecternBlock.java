// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block;

public class LecternBlock extends HorizontalDirectionalBlock {
    public LecternBlock(Properties properties) { super(properties); }
}
