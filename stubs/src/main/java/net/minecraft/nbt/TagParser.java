// Stand-in for Minecraft 1.20.1: only what the mod uses (the console's commands read NBT written as text, e.g. item{Tag:1}).
package net.minecraft.nbt;

/** Text NBT: {key: value, ...}, [values], "quoted" or bare strings, numbers with an optional b/s/l/f/d suffix, true/false. */
public final class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) {
        this.s = s;
    }

    /**
     * Malformed text raises IllegalArgumentException here, where the game's parser throws a
     * command syntax exception.
     */
    public static CompoundTag parseTag(String text) {
        TagParser p = new TagParser(text);
        Tag tag = p.value();
        p.skip();
        if (!(tag instanceof CompoundTag compound) || p.i != text.length()) throw new IllegalArgumentException("Expected one compound tag: " + text);
        return compound;
    }

    private void skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private void expect(char c) {
        skip();
        if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + i + " in " + s);
        i++;
    }

    private boolean at(char c) {
        skip();
        return i < s.length() && s.charAt(i) == c;
    }

    private Tag value() {
        if (at('{')) {
            i++;
            CompoundTag tag = new CompoundTag();
            while (!at('}')) {
                String key = string();
                expect(':');
                tag.m_128365_(key, value());
                if (!at('}')) expect(',');
            }
            i++;
            return tag;
        }
        // Typed arrays such as [I;1,2] are not read here, though the game accepts them.
        if (at('[')) {
            i++;
            ListTag list = new ListTag();
            while (!at(']')) {
                list.add(value());
                if (!at(']')) expect(',');
            }
            i++;
            return list;
        }
        boolean quoted = at('"') || at('\'');
        String text = string();
        return quoted ? StringTag.m_129297_(text) : scalar(text);
    }

    private String string() {
        skip();
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            char q = s.charAt(i++);
            StringBuilder b = new StringBuilder();
            while (i < s.length() && s.charAt(i) != q) {
                if (s.charAt(i) == '\\' && i + 1 < s.length()) i++;
                b.append(s.charAt(i++));
            }
            expect(q);
            return b.toString();
        }
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        if (start == i) throw new IllegalArgumentException("Expected a value at " + i + " in " + s);
        return s.substring(start, i);
    }

    private static Tag scalar(String t) {
        if (t.equals("true") || t.equals("false")) return new ValueTag(Tag.TAG_BYTE, (byte) (t.equals("true") ? 1 : 0));
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String n = t.substring(0, t.length() - 1);
            switch (last) {
                case 'b': return new ValueTag(Tag.TAG_BYTE, Byte.parseByte(n));
                case 's': return new ValueTag(Tag.TAG_SHORT, Short.parseShort(n));
                case 'l': return new ValueTag(Tag.TAG_LONG, Long.parseLong(n));
                case 'f': return new ValueTag(Tag.TAG_FLOAT, Float.parseFloat(n));
                case 'd': return new ValueTag(Tag.TAG_DOUBLE, Double.parseDouble(n));
                // Unsuffixed tokens other than plain integers go to Double.parseDouble, so +5 and
                // 1e5 become doubles; the game reads +5 as an int and 1e5 as a string.
                default: return t.matches("-?\\d+") ? new ValueTag(Tag.TAG_INT, Integer.parseInt(t)) : new ValueTag(Tag.TAG_DOUBLE, Double.parseDouble(t));
            }
        } catch (NumberFormatException e) {
            return StringTag.m_129297_(t);
        }
    }
}
