package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormEscapePlayerRules;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Natural regeneration heals from the food level; a game whose options turn it off skips that
 * heal for its participants.
 */
@Mixin(FoodData.class)
public abstract class FoodDataNaturalRegenerationMixin {
    @Redirect(method = "m_38710_", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;m_5634_(F)V"))
    private void mdws$blockNaturalRegeneration(Player player, float amount) {
        if (!(player instanceof ServerPlayer serverPlayer) || !StormEscapePlayerRules.shouldBlockNaturalRegeneration(serverPlayer)) {
            player.m_5634_(amount);
        }
    }
}
