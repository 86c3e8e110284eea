/*
 * Mirrors the bowels queue into PlayerStormContexts. A player queued to enter a storm is bound to
 * that storm, and any entity queued to leave has its binding cleared. Both hooks run at the head
 * of the static queue methods and never cancel them.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.PlayerStormContexts;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import nonamecrackers2.witherstormmod.common.capability.WitherStormBowelsManager;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在进入/离开队列时同步 MDWS 的玩家与风暴绑定。
 */
@Mixin(WitherStormBowelsManager.class)
public abstract class WitherStormBowelsManagerMixin {

    /**
     * The binding is recorded when the entry is queued, before the original method runs.
     */
    @Inject(method = "queueEnter", at = @At("HEAD"), remap = false)
    private static void mdws$bindPlayerToStorm(ServerPlayer player, WitherStormEntity storm, CallbackInfo callbackInfo) {
        PlayerStormContexts.enterStorm(player, storm);
    }

    /**
     * Only the overload that takes a Runnable is hooked. The argument can be any Entity, not just
     * a player.
     */
    @Inject(method = "queueLeave(Lnet/minecraft/world/entity/Entity;Ljava/lang/Runnable;)V", at = @At("HEAD"), remap = false)
    private static void mdws$clearPlayerStormBinding(Entity entity, Runnable action, CallbackInfo callbackInfo) {
        PlayerStormContexts.clear(entity);
    }
}
