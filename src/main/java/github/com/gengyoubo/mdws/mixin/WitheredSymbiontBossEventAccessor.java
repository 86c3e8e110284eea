/*
 * Gives other code access to the withered symbiont's server boss event through a generated getter.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.server.level.ServerBossEvent;

import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = WitheredSymbiontEntity.class, remap = false)
public interface WitheredSymbiontBossEventAccessor {

    /**
     * remap = false keeps bossInfo as the literal field name.
     */
    @Accessor(value = "bossInfo", remap = false)
    ServerBossEvent mdws$getBossInfo();
}
