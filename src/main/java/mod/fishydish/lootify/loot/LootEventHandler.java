/*
 * Constructing it subscribes the instance to the Forge event bus.
 */
package mod.fishydish.lootify.loot;

import net.minecraftforge.common.MinecraftForge;

public class LootEventHandler {

    public LootEventHandler() {
        MinecraftForge.EVENT_BUS.register(this);
    }
}
