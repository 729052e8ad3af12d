// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character advances 6 pixels, lines are 9 pixels tall. */
public class Font {
    static final int ADVANCE = 6;

    public Font() {}

    public int width(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.getString());
    }

    /**
     * Wraps at spaces so no line is wider than maxWidth, except a single longer word, which gets
     * a line of its own. Each run keeps its style; an empty text gives one empty line.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Style> styles = new ArrayList<>();
        StringBuilder chars = new StringBuilder();
        // One style per char, so a line's runs can be cut back out by char index.
        text.visit((s, t) -> {
            for (int i = 0; i < t.length(); i++) styles.add(s);
            chars.append(t);
        }, Style.EMPTY);
        String str = chars.toString();
        int n = str.length();
        int max = Math.max(1, maxWidth / ADVANCE);  // characters per line, at least one
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        do {
            int end;
            int next;
            if (n == 0 || width(str.substring(start)) <= maxWidth) {
                end = n;
                next = n;
            } else {
                int fit = str.offsetByCodePoints(start, max);
                int space = str.lastIndexOf(' ', fit);
                if (space <= start) {
                    // The first word alone is too wide: it takes the whole line.
                    space = str.indexOf(' ', start + 1);
                    if (space < 0) space = n;
                }
                end = space;
                next = Math.min(n, space + 1);
            }
            lines.add(line(str, styles, start, end));
            start = next;
        } while (start < n);
        return lines;
    }

    /** The chars start..end as runs of equal style. */
    private static FormattedCharSequence line(String str, List<Style> styles, int start, int end) {
        List<Style> runStyles = new ArrayList<>();
        List<String> runTexts = new ArrayList<>();
        int i = start;
        while (i < end) {
            int j = i + 1;
            while (j < end && styles.get(j) == styles.get(i)) j++;
            runStyles.add(styles.get(i));
            runTexts.add(str.substring(i, j));
            i = j;
        }
        return out -> {
            for (int k = 0; k < runTexts.size(); k++) out.accept(runStyles.get(k), runTexts.get(k));
        };
    }
}
