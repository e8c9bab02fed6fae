// Stand-in for Minecraft's BuiltInRegistries (see README): items, enchantments and potions; Items and Potions fill their own.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;

public class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>(new ResourceLocation("air"));
    public static final Registry<Enchantment> f_256876_ = new Registry<>(null);
    public static final Registry<Potion> f_256980_ = new Registry<>(new ResourceLocation("empty"));

    static {
        // This stub registers just these four enchantments, whereas Minecraft registers every
        // vanilla one.
        f_256876_.register(new ResourceLocation("sharpness"), new Enchantment(5, false));
        f_256876_.register(new ResourceLocation("unbreaking"), new Enchantment(3, false));
        f_256876_.register(new ResourceLocation("mending"), new Enchantment(1, false));
        f_256876_.register(new ResourceLocation("binding_curse"), new Enchantment(1, true));
    }
}
