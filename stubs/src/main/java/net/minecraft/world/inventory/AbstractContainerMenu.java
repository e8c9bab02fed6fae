// Stand-in for Minecraft's AbstractContainerMenu (see README): slots, the carried stack, and a player's clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType menuType, int containerId) {
    }

    public ItemStack getCarried() {
        return carried;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /**
     * PICKUP takes a whole stack, or places, merges or swaps the carried one, as each slot allows;
     * QUICK_MOVE hands on to m_7648_.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
            return;
        }
        Slot slot = f_38839_.get(slotId);
        ItemStack here = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!here.m_41619_() && slot.m_8010_(player)) {
                carried = here;
                slot.m_5852_(ItemStack.f_41583_);
            }
        } else if (slot.m_5857_(carried)) {
            if (here.m_41619_() || ItemStack.isSameItemSameTags(here, carried)) {
                moveItemStackTo(carried, List.of(slot));
            } else if (slot.m_8010_(player)) {
                slot.m_5852_(carried);
                carried = here;
            }
        }
    }

    /**
     * Gives the carried stack back to the player when the menu closes.
     */
    public void m_6877_(Player player) {
        player.getInventory().add(carried);
        carried = ItemStack.f_41583_;
    }

    protected boolean m_38903_(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        List<Slot> slots = new ArrayList<>(f_38839_.subList(startIndex, endIndex));
        if (reverseDirection) {
            Collections.reverse(slots);
        }
        return moveItemStackTo(stack, slots);
    }

    /**
     * Merges the stack into like stacks, then into empty slots that accept it; true if any moved.
     */
    public static boolean moveItemStackTo(ItemStack stack, List<Slot> slots) {
        int before = stack.m_41613_();
        for (Slot slot : slots) {
            ItemStack here = slot.m_7993_();
            if (!stack.m_41619_() && ItemStack.isSameItemSameTags(here, stack)) {
                int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                here.m_41764_(here.m_41613_() + moved);
                stack.m_41774_(moved);
                slot.m_6654_();
            }
        }
        for (Slot slot : slots) {
            if (!stack.m_41619_() && !slot.m_6657_() && slot.m_5857_(stack)) {
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
                stack.m_41774_(placed.m_41613_());
                slot.m_5852_(placed);
            }
        }
        return stack.m_41613_() < before;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);
}
