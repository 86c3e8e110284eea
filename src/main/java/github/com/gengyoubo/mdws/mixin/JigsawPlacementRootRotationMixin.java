/*
 * Redirects the Rotation.getRandom call inside JigsawPlacement.addPieces to
 * ManualJigsawGenerationFix.useForcedRootRotationOr, which receives the random rotation as its
 * fallback.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.ManualJigsawGenerationFix;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The root piece takes the rotation that ManualJigsawGenerationFix.tryGenerate forces, if any.
 */
@Mixin(JigsawPlacement.class)
public abstract class JigsawPlacementRootRotationMixin {
    @Redirect(method = "addPieces", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Rotation;getRandom(Lnet/minecraft/util/RandomSource;)Lnet/minecraft/world/level/block/Rotation;"))
    private static Rotation mdws$useForcedRootRotation(RandomSource random) {
        // getRandom runs before the forced rotation is considered, so random is drawn from the
        // same number of times either way. Later pieces therefore see the same random sequence.
        return ManualJigsawGenerationFix.useForcedRootRotationOr(Rotation.getRandom(random));
    }
}
