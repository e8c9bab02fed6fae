// Stand-in for Minecraft's Player (see README): an inventory and at most one open menu.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    private AbstractContainerMenu containerMenu;
    private Component menuTitle;
    private int containerCounter;

    public Player(Level level, BlockPos position, Direction facing) {
        super(level, position, facing);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * The open menu, or null.
     */
    public AbstractContainerMenu getContainerMenu() {
        return containerMenu;
    }

    public Component getMenuTitle() {
        return menuTitle;
    }

    /**
     * Closes an open menu first, then builds the provider's menu and opens it.
     */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (containerMenu != null) {
            m_6915_();
        }
        AbstractContainerMenu menu = provider.m_7208_(++containerCounter, inventory, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        menuTitle = provider.m_5446_();
        return OptionalInt.of(containerCounter);
    }

    public void m_6915_() {
        if (containerMenu != null) {
            containerMenu.m_6877_(this);
            containerMenu = null;
        }
    }
}
