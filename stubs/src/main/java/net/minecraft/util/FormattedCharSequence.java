// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.util;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.Style;

/** Text ready to draw: a sequence of runs, each with its resolved style. */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = out -> {};

    /** Hands each run to out as (style, text), in order. */
    void accept(BiConsumer<Style, String> out);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        accept((s, t) -> sb.append(t));
        return sb.toString();
    }
}
