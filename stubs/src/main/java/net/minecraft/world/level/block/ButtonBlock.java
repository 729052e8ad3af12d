// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block;

public class ButtonBlock extends HorizontalDirectionalBlock {
    public ButtonBlock(Properties properties) { super(properties); }
}
