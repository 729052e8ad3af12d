// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** Four lines of sign text and their dye. Immutable. */
public final class SignText {
    private final Component[] messages;
    private final DyeColor color;

    public SignText() { this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, DyeColor.BLACK); }

    private SignText(Component[] messages, DyeColor color) {
        this.messages = messages;
        this.color = color;
    }

    public SignText setColor(DyeColor c) { return new SignText(messages, c); }

    public SignText setMessage(int line, Component text) {
        Component[] copy = Arrays.copyOf(messages, 4);
        copy[line] = text;
        return new SignText(copy, color);
    }
}
