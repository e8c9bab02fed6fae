// Stand-in for Minecraft's Potions (see README): empty, water, healing and a few more.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Potions {
    public static final Potion f_43598_ = register("empty");
    public static final Potion f_43599_ = register("water");
    public static final Potion f_43623_ = register("healing");

    static {
        register("swiftness");
        register("strength");
        register("night_vision");
    }

    private static Potion register(String name) {
        return BuiltInRegistries.f_256980_.register(new ResourceLocation(name), new Potion());
    }
}
