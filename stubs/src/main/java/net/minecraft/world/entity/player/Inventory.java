// Stand-in for Minecraft's Inventory (see README): the player's 36 slots, 0-8 being the hotbar.
package net.minecraft.world.entity.player;

import java.util.stream.IntStream;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(36);
    }

    /**
     * Merges the stack into like stacks, then into empty slots; what doesn't fit stays in it.
     */
    public void add(ItemStack stack) {
        AbstractContainerMenu.moveItemStackTo(stack, IntStream.range(0, m_6643_()).mapToObj(i -> new Slot(this, i, 0, 0)).toList());
    }
}
