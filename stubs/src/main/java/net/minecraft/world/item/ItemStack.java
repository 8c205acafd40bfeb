// Stand-in for Minecraft's ItemStack: an item with its data.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    private final Item item;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this.item = item == null ? null : item.asItem(); }

    public Item getItem() { return item; }

    /**
     * Minecraft also treats air or zero count as empty.
     */
    public boolean isEmpty() { return item == null; }

    public CompoundTag getOrCreateTag() {
        if (tag == null)
            tag = new CompoundTag();
        return tag;
    }
}
