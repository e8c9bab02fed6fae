// Stand-in for Minecraft's LootContextParamSet (see README): the parameters a kind of roll requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
