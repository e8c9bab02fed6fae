// Stand-in for Minecraft's LootContextParam (see README): the key of a loot parameter.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
