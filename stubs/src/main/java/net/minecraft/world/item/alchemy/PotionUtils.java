// Stand-in for Minecraft's PotionUtils (see README).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        // Minecraft removes Potion for empty instead.
        stack.m_41784_().m_128359_("Potion", BuiltInRegistries.f_256980_.m_7981_(potion).toString());
        return stack;
    }
}
