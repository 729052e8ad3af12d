// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the SNBT text written by {@code Tag.toString()}, plus a few looser forms. */
public final class TagParser {
    /**
     * No s suffix is matched, so 5s falls through to an unquoted string, where the game's parser
     * gives a short tag.
     */
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)([bBlL]?)");
    private static final Pattern DECIMAL = Pattern.compile(
            "([-+]?(?:(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:[eE][-+]?[0-9]+)?|NaN|Infinity))([fFdD]?)");

    private final String s;
    private int pos;

    private TagParser(String s) {
        this.s = s;
    }

    public static CompoundTag parseTag(String snbt) throws CommandSyntaxException {
        TagParser p = new TagParser(snbt);
        p.skip();
        CompoundTag tag = p.compound();
        p.skip();
        if (p.pos < snbt.length()) throw p.error("end of input");
        return tag;
    }

    private CommandSyntaxException error(String expected) {
        return new CommandSyntaxException("Expected " + expected + " at position " + pos);
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private boolean eat(char c) {
        skip();
        if (pos < s.length() && s.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c, String what) throws CommandSyntaxException {
        if (!eat(c)) throw error(what);
    }

    private Tag value() throws CommandSyntaxException {
        skip();
        char c = pos < s.length() ? s.charAt(pos) : ' ';
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return StringTag.valueOf(quoted());
        String word = unquoted();
        if (word.isEmpty()) throw error("value");
        return typed(word);
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{', "'{'");
        CompoundTag tag = new CompoundTag();
        if (eat('}')) return tag;
        do {
            skip();
            char c = pos < s.length() ? s.charAt(pos) : ' ';
            String key = c == '"' || c == '\'' ? quoted() : unquoted();
            if (key.isEmpty() && c != '"' && c != '\'') throw error("key");
            expect(':', "':'");
            tag.put(key, value());
        } while (eat(','));
        expect('}', "',' or '}'");
        return tag;
    }

    private Tag list() throws CommandSyntaxException {
        expect('[', "'['");
        // Only [I; and [L; open an array here; the game's parser also reads [B; byte arrays.
        if (pos + 1 < s.length() && "IL".indexOf(s.charAt(pos)) >= 0 && s.charAt(pos + 1) == ';') {
            return array(s.charAt(pos));
        }
        ListTag list = new ListTag();
        if (eat(']')) return list;
        do {
            skip();
            int at = pos;
            Tag t = value();
            if (!list.isEmpty() && t.getId() != list.getElementType()) {
                pos = at;
                throw error("list element of type " + list.getElementType());
            }
            list.add(t);
        } while (eat(','));
        expect(']', "',' or ']'");
        return list;
    }

    private Tag array(char kind) throws CommandSyntaxException {
        pos += 2;
        List<Long> values = new ArrayList<>();
        if (!eat(']')) {
            do {
                skip();
                int at = pos;
                Tag t = value();
                boolean ok = t instanceof ByteTag || t instanceof IntTag;
                if (!ok && !(kind == 'L' && t instanceof LongTag)) {
                    pos = at;
                    throw error(kind == 'I' ? "int" : "long");
                }
                values.add(((NumericTag) t).getAsLong());
            } while (eat(','));
            expect(']', "',' or ']'");
        }
        if (kind == 'I') return new IntArrayTag(values.stream().mapToInt(Long::intValue).toArray());
        return new LongArrayTag(values.stream().mapToLong(Long::longValue).toArray());
    }

    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(pos++);
        StringBuilder b = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == q) return b.toString();
            if (c == '\\') {
                if (pos >= s.length() || "\\\"'".indexOf(s.charAt(pos)) < 0) {
                    throw error("\\\\, \\\" or \\' escape");
                }
                c = s.charAt(pos++);
            }
            b.append(c);
        }
        throw error("closing " + q);
    }

    private String unquoted() {
        int start = pos;
        while (pos < s.length() && isPlain(s.charAt(pos))) pos++;
        return s.substring(start, pos);
    }

    private static boolean isPlain(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                || ".+-_".indexOf(c) >= 0;
    }

    /** A number, boolean or unquoted string; a number out of range stays a string. */
    private static Tag typed(String w) {
        try {
            Matcher m = INTEGER.matcher(w);
            if (m.matches()) {
                String n = w.substring(0, m.start(1));
                return switch (m.group(1)) {
                    case "b", "B" -> ByteTag.valueOf(Byte.parseByte(n));
                    case "l", "L" -> LongTag.valueOf(Long.parseLong(n));
                    default -> IntTag.valueOf(Integer.parseInt(n));
                };
            }
            m = DECIMAL.matcher(w);
            // Without a suffix only a dot or an exponent makes a double.
            if (m.matches() && (!m.group(2).isEmpty() || m.group(1).matches(".*[.eE].*"))) {
                String n = m.group(1);
                return m.group(2).equalsIgnoreCase("f") ? FloatTag.valueOf(Float.parseFloat(n))
                        : DoubleTag.valueOf(Double.parseDouble(n));
            }
        } catch (NumberFormatException e) {
            return StringTag.valueOf(w);
        }
        if (w.equals("true") || w.equals("false")) {
            return ByteTag.valueOf((byte) (w.equals("true") ? 1 : 0));
        }
        return StringTag.valueOf(w);
    }
}
