package com.zalvalor.client;

import net.minecraft.client.gui.GuiGraphics;

/** The twelve dream symbols, each a small glyph of 5 × 5 filled cells. */
public final class SymbolArt {

    private SymbolArt() {}

    /** One string per symbol: five rows of five cells, '#' filled. */
    private static final String[] GLYPHS = {
            "..#...###.#.#.#.###...#..", // 0 eye
            "#...#.#.#...#...#.#.#...#", // 1 cross
            "..#...#.#.#...#.#.#...#..", // 2 diamond
            "#####.....#####.....#####", // 3 three lines
            "#.#.#.#.#.#.#.#.#.#.#.#.#", // 4 checker
            "..#....#..#####..#....#..", // 5 plus
            "#....##...#.#..#..#.#####", // 6 stair
            "#####.#.#..#.#..#.#..###.", // 7 gate
            ".###.#...##...##...#.###.", // 8 ring
            "..#...###.#####..#....#..", // 9 tree
            "#...##...##.#.##.#.##...#", // 10 wave
            "####.#..#.#..#.#..#.####.", // 11 door
    };

    /** Draws symbol {@code symbol} with its top-left cell at (x, y), each cell {@code scale} pixels. */
    public static void draw(GuiGraphics g, int symbol, int x, int y, int scale, int color) {
        String glyph = GLYPHS[symbol];
        for (int i = 0; i < 25; i++) {
            if (glyph.charAt(i) != '#') continue;
            int cx = x + (i % 5) * scale;
            int cy = y + (i / 5) * scale;
            g.fill(cx, cy, cx + scale, cy + scale, color);
        }
    }
}
