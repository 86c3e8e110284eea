/*
 * Names the mdws:spicy damage type as a registry key.
 */
package github.com.gengyoubo.mdws.common.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {
    /**
     * A key only names the entry and creates nothing. Code that looks it up needs the damage type
     * to be present in the registry.
     */
    public static final ResourceKey<DamageType> SPICY = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("mdws", "spicy"));

    private ModDamageTypes() {}
}
