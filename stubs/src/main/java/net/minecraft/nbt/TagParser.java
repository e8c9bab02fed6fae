// Stand-in for Minecraft's TagParser (see README): reads SNBT (compounds, lists, quoted strings, ints) back into tags.
package net.minecraft.nbt;

public class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /**
     * Fails with an IllegalArgumentException on malformed input.
     */
    public static CompoundTag m_129359_(String text) {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        if (parser.peek() != 0) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private Tag value() {
        char c = peek();
        if (c == '{') {
            return compound();
        }
        if (c == '[') {
            return list();
        }
        if (c == '"' || c == '\'') {
            return new StringTag(quoted());
        }
        String word = unquoted();
        // Only ints of at most nine digits become numbers in this stub. Minecraft also reads
        // longer ints, bytes, shorts, longs, floats, doubles and true or false as numbers, and all
        // of these stay strings here.
        return word.matches("[-+]?\\d{1,9}") ? new IntTag(Integer.parseInt(word)) : new StringTag(word);
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        while (!accept('}')) {
            if (!tag.m_128456_()) {
                expect(',');
            }
            String key = peek() == '"' || peek() == '\'' ? quoted() : unquoted();
            expect(':');
            tag.m_128365_(key, value());
        }
        return tag;
    }

    private ListTag list() {
        expect('[');
        ListTag list = new ListTag();
        while (!accept(']')) {
            if (!list.isEmpty()) {
                expect(',');
            }
            list.add(value());
        }
        return list;
    }

    private String quoted() {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) {
                return out.toString();
            }
            if (c == '\\' && pos < text.length()) {
                c = text.charAt(pos++);
            }
            out.append(c);
        }
        throw error("Unterminated string");
    }

    private String unquoted() {
        int start = pos;
        while (pos < text.length() && String.valueOf(text.charAt(pos)).matches("[A-Za-z0-9._+-]")) {
            pos++;
        }
        if (start == pos) {
            throw error("Expected a value");
        }
        return text.substring(start, pos);
    }

    /**
     * The next character after spaces, or 0 at the end.
     */
    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private boolean accept(char c) {
        if (peek() == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!accept(c)) {
            throw error("Expected '" + c + "'");
        }
    }

    /**
     * Every parse error is an IllegalArgumentException in this stub, whereas Minecraft's parser
     * throws Brigadier's CommandSyntaxException.
     */
    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at " + pos + ": " + text);
    }
}
