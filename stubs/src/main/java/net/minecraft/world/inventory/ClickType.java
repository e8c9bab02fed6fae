// Stand-in for Minecraft's ClickType (see README): the kinds of click the stand-in server sends.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
