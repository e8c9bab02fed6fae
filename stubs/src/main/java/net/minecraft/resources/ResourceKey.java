// Stand-in for Minecraft's ResourceKey (see README): here only the name of a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
