// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import nonamecrackers2.witherstormmod.WitherStormMod;

public class WitherStormModDamageTypes {
    public static final ResourceKey<DamageType> FORMIDIBOMB = ResourceKey.m_135785_(Registries.f_268580_, WitherStormMod.id("formidibomb"));
    public static final ResourceKey<DamageType> PLAYER_FORMIDIBOMB = ResourceKey.m_135785_(Registries.f_268580_, WitherStormMod.id("player_formidibomb"));

    public static DamageSource witherStormAttackMob(ServerPlayer player) {
        return player.m_269291_().m_269333_(player);
    }
}
