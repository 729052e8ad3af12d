// Stand-in of the game's API, written from this mod's calls.
package net.minecraft;

/** Colour and format codes for chat text. */
public enum ChatFormatting {
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    LIGHT_PURPLE(0xFF55FF),
    AQUA(0x55FFFF),
    ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** The RGB colour, or null for a format. */
    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}
