// Stand-in for Minecraft's Items (see README): air, the items the mod names and those the sample datapack uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only these items, unlike Minecraft, which registers every vanilla item, so any other
 * item id is unknown here.
 */
public class Items {
    public static final Item AIR = register("air", 64, 0);
    public static final Item f_42009_ = register("chest", 64, 0);
    public static final Item f_42108_ = register("ender_chest", 64, 0);
    public static final Item f_42187_ = register("blue_stained_glass_pane", 64, 0);
    public static final Item f_42312_ = register("green_concrete", 64, 0);
    public static final Item f_42313_ = register("red_concrete", 64, 0);
    public static final Item f_42589_ = register("potion", 1, 0);
    public static final Item f_42690_ = register("enchanted_book", 1, 0);
    public static final Item f_42736_ = register("splash_potion", 1, 0);
    public static final Item f_42739_ = register("lingering_potion", 1, 0);
    public static final Item f_42768_ = register("barrel", 64, 0);

    static {
        register("bread", 64, 0);
        register("iron_ingot", 64, 0);
        register("gold_ingot", 64, 0);
        register("diamond", 64, 0);
        register("rotten_flesh", 64, 0);
        register("iron_sword", 1, 250);
    }

    private static Item register(String name, int maxStackSize, int maxDamage) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), new Item(maxStackSize, maxDamage));
    }
}
