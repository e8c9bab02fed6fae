// Stand-in for Minecraft's Enchantment (see README): a maximum level and a curse flag; each fits damageable items.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final int maxLevel;
    private final boolean curse;

    public Enchantment(int maxLevel, boolean curse) {
        this.maxLevel = maxLevel;
        this.curse = curse;
    }

    public int m_6586_() {
        return maxLevel;
    }

    public boolean m_6589_() {
        return curse;
    }

    public boolean m_6081_(ItemStack stack) {
        return stack.m_41763_();
    }
}
