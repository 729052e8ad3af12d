// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable text style: an optional colour and an optional italic flag (null = inherit). */
public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final Integer color;
    private final Boolean italic;

    private Style(Integer color, Boolean italic) {
        this.color = color;
        this.italic = italic;
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, italic);
    }

    public Style withColor(ChatFormatting f) {
        return f.isColor() ? withColor(f.getColor()) : this;
    }

    /** Sets the colour of a colour code, or italic for ITALIC. */
    public Style applyFormat(ChatFormatting f) {
        return f == ChatFormatting.ITALIC ? withItalic(true) : withColor(f);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, italic);
    }

    public Integer getColor() {
        return color;
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    /** This style with what it leaves unset taken from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, italic != null ? italic : parent.italic);
    }
}
