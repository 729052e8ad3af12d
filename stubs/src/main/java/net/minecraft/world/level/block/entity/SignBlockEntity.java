// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The text on a sign, and whether it is waxed against edits. */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos) { super(pos); }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        return true;
    }

    public boolean setWaxed(boolean waxed) {
        this.waxed = waxed;
        return true;
    }
}
