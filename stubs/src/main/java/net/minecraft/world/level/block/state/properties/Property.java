// Stand-in for Minecraft's Property (see README): the name of a block state property.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) {
}
