// Stand-in for Minecraft's MenuType (see README): the screen a menu is shown in.
package net.minecraft.world.inventory;

public class MenuType {
    public static final MenuType f_39962_ = new MenuType();
}
