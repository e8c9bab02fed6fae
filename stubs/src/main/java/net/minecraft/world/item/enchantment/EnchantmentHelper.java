// Stand-in for Minecraft's EnchantmentHelper (see README).
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    /**
     * Writes Enchantments, or StoredEnchantments on an enchanted book.
     */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", BuiltInRegistries.f_256876_.m_7981_(enchantment).toString());
            entry.m_128405_("lvl", level);
            list.add(entry);
        });
        // An empty map writes an empty list here, whereas Minecraft removes the Enchantments key.
        stack.m_41784_().m_128365_(stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments", list);
    }
}
