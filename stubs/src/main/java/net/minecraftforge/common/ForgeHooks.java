// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public final class ForgeHooks {
    private ForgeHooks() {
    }

    // The looting level of the killer's main-hand item.
    public static int getLootingLevel(Entity target, Entity killer, DamageSource cause) {
        return killer instanceof LivingEntity living ? EnchantmentHelper.m_44843_(Enchantments.f_44982_, living.m_21205_()) : 0;
    }
}
