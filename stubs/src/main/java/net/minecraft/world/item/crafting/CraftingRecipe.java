// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

// The mod's crafting recipes override m_5818_/m_5874_ taking a plain Container (and cast to
// CraftingContainer themselves), so the stand-in's crafting recipes are typed on Container.
public interface CraftingRecipe extends Recipe<Container> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    CraftingBookCategory m_245232_();
}
