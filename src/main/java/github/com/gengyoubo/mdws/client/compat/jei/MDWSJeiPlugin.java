/*
 * Registers a JEI plugin that adds one information page of five translated text components. The
 * page is attached to the withered nether star and, as a single shared entry, to four storm
 * command block books.
 */
package github.com.gengyoubo.mdws.client.compat.jei;

import github.com.gengyoubo.mdws.common.init.ModItems;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

@JeiPlugin
public final class MDWSJeiPlugin implements IModPlugin {
    /**
     * Identifier of this plugin under the mdws namespace, returned by getPluginUid.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("mdws", "information");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The five components are built once and passed to both registrations in the same order,
        // so both entries show identical text.
        Component title = Component.m_237115_("jei.mdws.storm_command_upgrade.title");
        Component rule = Component.m_237115_("jei.mdws.storm_command_upgrade.rule");
        Component tiers = Component.m_237115_("jei.mdws.storm_command_upgrade.tiers");
        Component enchantments = Component.m_237115_("jei.mdws.storm_command_upgrade.enchantments");
        Component cost = Component.m_237115_("jei.mdws.storm_command_upgrade.cost");

        registration.addItemStackInfo(
                new ItemStack(WitherStormModItems.WITHERED_NETHER_STAR.get()),
                title,
                rule,
                tiers,
                enchantments,
                cost
        );

        // The list form attaches one information entry shared by all four book stacks rather than
        // one per stack.
        registration.addItemStackInfo(
                List.of(
                        new ItemStack(ModItems.STORM_COMMAND_BLOCK_BOOK.get()),
                        new ItemStack(ModItems.STORM_CHAIN_COMMAND_BLOCK_BOOK.get()),
                        new ItemStack(ModItems.STORM_REPEATING_COMMAND_BLOCK_BOOK.get()),
                        new ItemStack(ModItems.STORM_RAINBOW_COMMAND_BLOCK_BOOK.get())
                ),
                title,
                rule,
                tiers,
                enchantments,
                cost
        );
    }
}
