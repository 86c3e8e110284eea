/*
 * Redirects the shouldLoad query in the chunk loader's tick so that any wither storm
 * PetWitherStorms marks as a pet reports false. Pet storms therefore are not treated as loaders on
 * this path.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;

import nonamecrackers2.witherstormmod.common.capability.WitherStormModChunkLoader;
import nonamecrackers2.witherstormmod.common.entity.ChunkLoader;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 宠物凋灵风暴不通过源 mod 的区块加载器加载区块。
 */
@Mixin(value = WitherStormModChunkLoader.class, remap = false)
public abstract class WitherStormModChunkLoaderMixin {

    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnonamecrackers2/witherstormmod/common/entity/ChunkLoader;shouldLoad()Z"
            ),
            remap = false
    )
    private boolean mdws$preventPetChunkLoadingRegistration(ChunkLoader loader) {
        // Non-storm loaders and storms that are not pets fall through to their own shouldLoad, so
        // only the pet check changes the answer.
        if (loader instanceof WitherStormEntity storm && PetWitherStorms.isPet(storm)) {
            return false;
        }
        return loader.shouldLoad();
    }
}
