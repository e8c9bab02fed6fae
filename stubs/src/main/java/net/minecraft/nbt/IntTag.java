// Stand-in for Minecraft's IntTag (see README).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public IntTag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
