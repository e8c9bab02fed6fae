// Stand-in for Minecraft's StringTag (see README).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /**
     * Quotes with " unless the text holds a " before any ', as Minecraft's SNBT does.
     */
    static String quote(String text) {
        int doubleQuote = text.indexOf('"');
        int singleQuote = text.indexOf('\'');
        char quote = doubleQuote >= 0 && (singleQuote < 0 || doubleQuote < singleQuote) ? '\'' : '"';
        StringBuilder out = new StringBuilder().append(quote);
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == quote) {
                out.append('\\');
            }
            out.append(c);
        }
        return out.append(quote).toString();
    }
}
