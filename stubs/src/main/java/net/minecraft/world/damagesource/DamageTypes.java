// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /** Vanilla damage types with their message id, for whoever fills the damage_type registry. */
    Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();
    ResourceKey<DamageType> f_268433_ = key("generic", "generic");
    ResourceKey<DamageType> f_268468_ = key("in_fire", "inFire");
    ResourceKey<DamageType> f_268493_ = key("wither", "wither");
    ResourceKey<DamageType> f_268515_ = key("magic", "magic");
    ResourceKey<DamageType> f_268530_ = key("indirect_magic", "indirectMagic");
    ResourceKey<DamageType> f_268679_ = key("sonic_boom", "sonic_boom");
    ResourceKey<DamageType> f_268464_ = key("mob_attack", "mob");
    ResourceKey<DamageType> f_268566_ = key("player_attack", "player");
    ResourceKey<DamageType> f_286979_ = key("generic_kill", "genericKill");
    ResourceKey<DamageType> f_268450_ = key("lightning_bolt", "lightningBolt");
    ResourceKey<DamageType> FALL = key("fall", "fall");
    ResourceKey<DamageType> WITHER_SKULL = key("wither_skull", "witherSkull");
    ResourceKey<DamageType> EXPLOSION = key("explosion", "explosion");

    /**
     * Minecraft's DamageTypes only declares keys; recording each one with a DamageType, all with
     * 0.1F, is this stub's own addition.
     */
    private static ResourceKey<DamageType> key(String path, String msgId) {
        ResourceKey<DamageType> k = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(path));
        VANILLA.put(k, new DamageType(msgId, 0.1F));
        return k;
    }
}
