// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

/** A piece of styled text with sibling components appended after it. */
public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Hands the text to out as runs of (resolved style, text), in order; parent fills unset style. */
    void visit(BiConsumer<Style, String> out, Style parent);

    /** The resolved plain text, siblings included. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit((s, t) -> sb.append(t), Style.EMPTY);
        return sb.toString();
    }
}
