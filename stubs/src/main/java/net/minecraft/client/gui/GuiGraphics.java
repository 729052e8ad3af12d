// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Draws GUI elements into an ARGB image, one GUI pixel per image pixel. */
public class GuiGraphics {
    /** A small monospaced face; each glyph is placed on the 6-pixel grid. */
    private static final java.awt.Font FACE =
            new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private static final int BASELINE = 7;

    private final BufferedImage target;
    private final Graphics2D g;
    /** Every non-empty text drawn, in order, so a host can tell what the frame shows. */
    public final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(BufferedImage target) {
        this.target = target;
        this.g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    public int guiWidth() {
        return target.getWidth();
    }

    public int guiHeight() {
        return target.getHeight();
    }

    /** Fills the rectangle between two corners (in any order), alpha-blended. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        FormattedCharSequence seq = out -> out.accept(Style.EMPTY, text);
        return drawString(font, seq, x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        FormattedCharSequence seq = out -> text.visit(out, Style.EMPTY);
        return drawString(font, seq, x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /**
     * Draws the text with its top-left at (x, y) and returns the x after it. Colours with no alpha
     * bits are opaque; a run's own style colour replaces the RGB but keeps the given alpha.
     */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color,
                          boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) drawRuns(text, x + 1, y + 1, color, true);
        if (!text.getString().isBlank()) drawnText.add(text.getString());
        return drawRuns(text, x, y, color, false);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int centerX, int y,
                                   int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    private int drawRuns(FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int[] pen = {x};
        text.accept((style, run) -> {
            int rgb = style.getColor() != null ? style.getColor() : color & 0xFFFFFF;
            // The shadow is the same colour at a quarter of its brightness.
            if (shadow) rgb = (rgb & 0xFCFCFC) >> 2;
            g.setColor(new Color((color & 0xFF000000) | rgb, true));
            g.setFont(style.isItalic() ? FACE.deriveFont(java.awt.Font.ITALIC) : FACE);
            run.codePoints().forEach(cp -> {
                g.drawString(Character.toString(cp), pen[0], y + BASELINE);
                pen[0] += Font.ADVANCE;
            });
        });
        return pen[0];
    }
}
