/*
 * Replaces the drops of every mdws entity whose id path starts with corrupted_. A corrupted evoker
 * for which shouldForceTotemDrop holds yields one item from Items.f_42747_, and every other such
 * entity yields one or two of a withered item chosen by its id.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.entity.SymbiontCardSpellController;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

@Mod.EventBusSubscriber(modid = "mdws")
public final class CorruptedEntityDropEvents {
    private CorruptedEntityDropEvents() {
    }

    @SubscribeEvent
    public static void onCorruptedEntityDrops(LivingDropsEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        // Entities of other namespaces, and types with no registry key, keep their normal drops.
        if (entityId == null || !entityId.m_135827_().equals("mdws") || !entityId.m_135815_().startsWith("corrupted_")) {
            return;
        }

        // All existing loot is discarded before the replacement is added.
        event.getDrops().clear();
        if ("corrupted_evoker".equals(entityId.m_135815_()) && event.getEntity() instanceof Mob mob && SymbiontCardSpellController.shouldForceTotemDrop(mob)) {
            event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(), event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), new ItemStack(Items.f_42747_)));
            return;
        }

        // The count is 1 plus a random int below 2, so each death drops 1 or 2 items.
        ItemStack stack = new ItemStack(corruptionDrop(entityId), 1 + event.getEntity().m_217043_().m_188503_(2));
        event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(), event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), stack));
    }

    private static Item corruptionDrop(ResourceLocation entityId) {
        return switch (entityId.m_135815_()) {
            case "corrupted_cave_spider" -> WitherStormModItems.WITHERED_SPIDER_EYE.get();
            case "corrupted_skeleton_horse" -> WitherStormModItems.WITHERED_BONE.get();
            // Tainted dust is used only if its registry entry is present; otherwise the blaze
            // falls back to withered flesh, as in the default case.
            case "corrupted_blaze" -> WitherStormModItems.TAINTED_DUST.isPresent()
                    ? WitherStormModItems.TAINTED_DUST.get()
                    : WitherStormModItems.WITHERED_FLESH.get();
            default -> WitherStormModItems.WITHERED_FLESH.get();
        };
    }
}
