// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal or translatable component whose style and siblings can be changed. */
public class MutableComponent implements Component {
    private final String text;  // literal text, or null when translatable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    @Override
    public void visit(BiConsumer<Style, String> out, Style parent) {
        Style s = style.applyTo(parent);
        if (text != null) {
            if (!text.isEmpty()) out.accept(s, text);
        } else {
            String format = Language.getInstance().getOrDefault(key);
            List<Style> styles = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            if (format(format, s, (st, t) -> { styles.add(st); texts.add(t); })) {
                for (int i = 0; i < texts.size(); i++) out.accept(styles.get(i), texts.get(i));
            } else {
                out.accept(s, format);  // a missing argument: the format text as is
            }
        }
        for (Component c : siblings) c.visit(out, s);
    }

    /** Emits the format with %s, %n$s and %% substituted; false when an argument is missing. */
    private boolean format(String f, Style s, BiConsumer<Style, String> out) {
        StringBuilder lit = new StringBuilder();
        int next = 0;
        for (int i = 0; i < f.length(); i++) {
            char c = f.charAt(i);
            // A trailing % is kept as text here; the game treats it as an unsupported format.
            if (c != '%' || i + 1 >= f.length()) {
                lit.append(c);
                continue;
            }
            int j = i + 1;
            while (j < f.length() && Character.isDigit(f.charAt(j))) j++;
            int idx;
            if (j == i + 1 && f.charAt(j) == '%') {
                lit.append('%');
                i = j;
                continue;
            } else if (j == i + 1 && f.charAt(j) == 's') {
                idx = next++;
            } else if (j > i + 1 && j + 1 < f.length() && f.charAt(j) == '$' && f.charAt(j + 1) == 's') {
                idx = Integer.parseInt(f.substring(i + 1, j)) - 1;
                j++;
            } else {
                // An unknown % sequence is kept as text and substitution goes on; in the game it
                // makes the whole format show unsubstituted.
                lit.append(c);
                continue;
            }
            if (idx < 0 || idx >= args.length) return false;
            if (lit.length() > 0) out.accept(s, lit.toString());
            lit.setLength(0);
            if (args[idx] instanceof Component comp) comp.visit(out, s);
            else out.accept(s, String.valueOf(args[idx]));
            i = j;
        }
        if (lit.length() > 0) out.accept(s, lit.toString());
        return true;
    }

    @Override
    public String toString() {
        // The game's toString gives a debug description, not the resolved text.
        return getString();
    }
}
