// Stand-in for Minecraft's LootDataType (see README): here only loot tables.
package net.minecraft.world.level.storage.loot;

public class LootDataType<T> {
    public static final LootDataType<LootTable> f_278413_ = new LootDataType<>();
}
