// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    /**
     * Minecraft throws when the damage type registry is missing; here null is kept and holder
     * falls back to the DamageTypes map.
     */
    public DamageSources(RegistryAccess access) { this.damageTypes = access.<DamageType>m_6632_(Registries.f_268580_).orElse(null); }

    /** The registry's holder; a vanilla type missing from it gets a holder with its key and DamageTypes.VANILLA value. */
    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        if (damageTypes != null) { var h = damageTypes.m_203636_(key); if (h.isPresent()) return h.get(); }
        DamageType type = DamageTypes.VANILLA.get(key);
        if (type == null) throw new IllegalStateException("Missing damage type " + key);
        return new Holder.Reference<>(key, type);
    }
    /**
     * Builds a new source on each call, where Minecraft keeps one shared instance for fixed
     * sources such as in_fire.
     */
    public DamageSource m_268998_(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource m_269079_(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }
    public DamageSource m_287172_() { return m_268998_(DamageTypes.f_286979_); }
    public DamageSource m_269548_() { return m_268998_(DamageTypes.f_268450_); }
    public DamageSource fall() { return m_268998_(DamageTypes.FALL); }
    public DamageSource explosion(Entity direct, Entity causing) { return m_269079_(DamageTypes.EXPLOSION, direct, causing); }
    public DamageSource m_269387_() { return m_268998_(DamageTypes.f_268468_); }
    public DamageSource m_269425_() { return m_268998_(DamageTypes.f_268515_); }
    public DamageSource m_269251_() { return m_268998_(DamageTypes.f_268493_); }
    public DamageSource m_269333_(LivingEntity mob) { return m_269079_(DamageTypes.f_268464_, mob, mob); }
    public DamageSource m_269075_(Player player) { return m_269079_(DamageTypes.f_268566_, player, player); }
}
