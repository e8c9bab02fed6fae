// Stand-in for Minecraft's ItemStack (see README): an item, a count and an optional tag.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    public boolean m_41619_() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    public boolean m_41763_() {
        // Minecraft also treats a stack whose tag sets Unbreakable as not damageable; this stub
        // ignores that flag.
        return !m_41619_() && item.getMaxDamage() > 0;
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /**
     * As in Minecraft, only while the stack is not yet enchanted.
     */
    public boolean m_41792_() {
        boolean enchanted = tag != null && tag.get("Enchantments") instanceof ListTag list && !list.isEmpty();
        return m_41720_().m_8120_(this) && !enchanted;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Stored under display/Name as JSON text, as in Minecraft.
     */
    public ItemStack m_41714_(Component name) {
        JsonObject text = new JsonObject();
        text.addProperty("text", name.getString());
        CompoundTag display = m_41784_().getCompound("display");
        display.m_128359_("Name", text.toString());
        tag.m_128365_("display", display);
        return this;
    }

    /**
     * The custom name, or else the item's id.
     */
    public Component m_41786_() {
        if (tag != null && tag.getCompound("display").get("Name") instanceof StringTag name) {
            return Component.m_237113_(JsonParser.parseString(name.value()).getAsJsonObject().get("text").getAsString());
        }
        // Without a custom name Minecraft shows the item's translated name; this stub shows its
        // registry id instead.
        return Component.m_237113_(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /**
     * Count, item id and tag, such as: 2 minecraft:enchanted_book {StoredEnchantments:[...]}.
     */
    @Override
    public String toString() {
        // Minecraft prints only the count and the item; this stub adds the tag.
        return count + " " + BuiltInRegistries.f_257033_.m_7981_(m_41720_()) + (m_41782_() ? " " + tag : "");
    }
}
