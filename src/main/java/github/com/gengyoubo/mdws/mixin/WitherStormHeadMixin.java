/*
 * Adds two behaviours to a wither storm head. After the head is hurt, the entity it was targeting
 * can receive tractor beam fall protection tied to this head's index. After each server AI pass,
 * storms whose command block appearance is RAINBOW or REPEATING have a late nextRoarTick pulled
 * into a shorter window. Both behaviours work through the shadowed storm and head members.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.TractorBeamFallProtectionHolder;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WitherStormHead.class, remap = false)
public abstract class WitherStormHeadMixin {

    /**
     * Window sizes in ticks. A new roar tick is the base cooldown plus a random offset bounded by
     * the variance. REPEATING therefore allows at most 40 + 21 - 1 = 60 ticks ahead, and RAINBOW
     * at most 20 + 11 - 1 = 30.
     */
    @Unique
    private static final int MDWS_REPEATING_MISSILE_COOLDOWN = 40;

    @Unique
    private static final int MDWS_REPEATING_MISSILE_COOLDOWN_VARIANCE = 21;

    @Unique
    private static final int MDWS_RAINBOW_MISSILE_COOLDOWN = 20;

    @Unique
    private static final int MDWS_RAINBOW_MISSILE_COOLDOWN_VARIANCE = 11;

    @Shadow
    @Final
    protected WitherStormEntity storm;

    @Shadow
    protected int nextRoarTick;

    @Shadow
    public abstract int getIndex();

    @Shadow
    public abstract boolean isHeadInjured();

    @Shadow
    public abstract LivingEntity getTarget();

    /**
     * 头部受伤后，若攻击者正是该头的目标，为其启用牵引光束坠落保护。
     */
    @Inject(method = "hurt", at = @At("TAIL"), remap = false)
    private void mdws$armFallProtectionAfterHeadHit(Entity attacker, int hits, CallbackInfo callbackInfo) {
        // Acts only once the head counts as injured and the attacker is a living entity.
        if (this.isHeadInjured() && attacker instanceof LivingEntity target) {
            // This is an identity comparison: protection is armed only for the exact entity this
            // head targets, and only if that entity implements the holder interface.
            if (this.getTarget() == target && target instanceof TractorBeamFallProtectionHolder protectionHolder) {
                protectionHolder.mdws$armTractorBeamFallProtection(this.getIndex());
            }
        }
    }

    /**
     * 对彩虹与循环命令方块外观的风暴，把过长的剩余冷却缩短到各自的冷却范围内。
     */
    @Inject(method = "doServerAi", at = @At("TAIL"), remap = false)
    private void mdws$accelerateNativeFlamingMissiles(CallbackInfo callbackInfo) {
        // Storms that do not carry an appearance holder keep their original cooldown.
        if (!(this.storm instanceof CommandBlockAppearanceHolder holder)) {
            return;
        }

        CommandBlockAppearance appearance = holder.mdws$getCommandBlockAppearance();
        int minimumCooldown;
        int cooldownVariance;
        if (appearance == CommandBlockAppearance.RAINBOW) {
            minimumCooldown = MDWS_RAINBOW_MISSILE_COOLDOWN;
            cooldownVariance = MDWS_RAINBOW_MISSILE_COOLDOWN_VARIANCE;
        } else if (appearance == CommandBlockAppearance.REPEATING) {
            minimumCooldown = MDWS_REPEATING_MISSILE_COOLDOWN;
            cooldownVariance = MDWS_REPEATING_MISSILE_COOLDOWN_VARIANCE;
        } else {
            return;
        }

        // The latest tick the shortened window can produce. For example, with REPEATING and a
        // storm value of 1000, it is 1000 + 40 + 21 - 1 = 1060.
        int latestAllowedTick = this.storm.f_19797_ + minimumCooldown + cooldownVariance - 1;
        // A roar tick already inside the window is kept, so this step only shortens the wait and
        // never delays it. Rerolling on every AI pass would keep pushing the roar at least the
        // base cooldown ahead.
        if (this.nextRoarTick > latestAllowedTick) {
            this.nextRoarTick = this.storm.f_19797_
                    + minimumCooldown
                    + this.storm.m_217043_().m_188503_(cooldownVariance);
        }
    }
}
