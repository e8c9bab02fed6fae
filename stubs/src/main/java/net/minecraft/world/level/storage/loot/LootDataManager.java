// Stand-in for Minecraft's LootDataManager (see README): the loot tables by id, and Forge's global loot modifiers.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    public void register(LootTable table) {
        tables.put(table.getLootTableId(), table);
    }

    /**
     * The loaded global loot modifiers, in the order they run.
     */
    public List<IGlobalLootModifier> getModifiers() {
        return modifiers;
    }

    /**
     * An unknown id gives an empty table.
     */
    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.EMPTY);
    }

    public Collection<ResourceLocation> m_278706_(LootDataType<?> type) {
        return tables.keySet();
    }
}
