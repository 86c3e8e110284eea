// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final AbstractContainerMenu menu;
    private final int width, height;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public int m_39347_() {
        return width;
    }

    @Override
    public int m_39346_() {
        return height;
    }

    @Override
    public List<ItemStack> m_280657_() {
        ItemStack[] stacks = new ItemStack[m_6643_()];
        for (int i = 0; i < stacks.length; i++) stacks[i] = m_8020_(i);
        return List.of(stacks);
    }

    /**
     * Minecraft leaves this empty and tells the menu from setItem and removeItem; here any call to
     * it tells the menu.
     */
    @Override
    public void m_6596_() {
        super.m_6596_();
        if (menu != null) menu.m_6199_(this);
    }
}
