// Stand-in for Minecraft's Tag (see README): an NBT value; toString gives its SNBT.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
