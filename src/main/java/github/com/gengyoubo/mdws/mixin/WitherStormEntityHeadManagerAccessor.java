/*
 * Gives other code read access to a wither storm's head manager field through a generated getter,
 * without changing the entity.
 */
package github.com.gengyoubo.mdws.mixin;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.HeadManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WitherStormEntity.class)
public interface WitherStormEntityHeadManagerAccessor {

    /**
     * The field name is used exactly as written, with no remapping.
     */
    @Accessor(value = "headManager", remap = false)
    HeadManager mdws$getHeadManager();
}
