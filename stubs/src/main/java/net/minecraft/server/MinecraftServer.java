// Stand-in for Minecraft's MinecraftServer (see README): the overworld and the loot data; Main runs it.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final LootDataManager lootData = new LootDataManager();

    public ServerLevel m_129783_() {
        return overworld;
    }

    public LootDataManager m_278653_() {
        return lootData;
    }
}
