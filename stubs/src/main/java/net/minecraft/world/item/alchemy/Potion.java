// Stand-in for Minecraft's Potion (see README): known by its id in the potion registry.
package net.minecraft.world.item.alchemy;

public class Potion {
}
