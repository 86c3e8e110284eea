/*
 * Changes how BossThemeManager hands off from the withered symbiont theme to its intense version.
 * The redirect on stopSound in tick either passes the current position to
 * BossThemePlaybackTransition and stops the loop, or, when less than a crossfade remains in the
 * cycle, keeps it playing and marks it deferred. While a loop is deferred, the playLoop redirect
 * skips starting the next theme. When the position wraps, the loop is force-stopped and the
 * intense theme is prepared from 0. The head inject drops a deferred loop that is no longer
 * current or is ending.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.client.audio.BossThemeLoopAccess;
import github.com.gengyoubo.mdws.client.audio.BossThemePlaybackTransition;

import net.minecraft.sounds.SoundEvent;

import nonamecrackers2.witherstormmod.client.audio.IForceStoppableSound;
import nonamecrackers2.witherstormmod.client.audio.bosstheme.BossThemeLoop;
import nonamecrackers2.witherstormmod.client.audio.bosstheme.BossThemeManager;
import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BossThemeManager.class, remap = false)
public abstract class BossThemeManagerMixin {
    @Shadow protected BossThemeLoop theme;

    /**
     * A non-null value blocks playLoop; it is cleared on wrap or by the stale check.
     */
    @Unique private BossThemeLoop mdws$deferredSymbiontTransition;
    /**
     * The previous position, compared against the current one to detect a wrap.
     */
    @Unique private double mdws$lastDeferredPosition;

    /**
     * The position must fall by more than this to count as a wrap; for example, a last value of
     * 119.9 and a new value of 0.1 gives 0.6 < 119.9.
     */
    @Unique
    private static final double MDWS_WRAP_EPSILON_SECONDS = 0.5;

    @Inject(method = "tick()V", at = @At("HEAD"), remap = false)
    private void mdws$clearStaleTransition(CallbackInfo ci) {
        // The transition is discarded when the manager's theme changed or the deferred loop's
        // m_7801_ or isStopping reports true. The shared transition state is cleared with it.
        if (this.mdws$deferredSymbiontTransition != null
            && (this.theme != this.mdws$deferredSymbiontTransition
                || this.mdws$deferredSymbiontTransition.m_7801_()
                || this.mdws$deferredSymbiontTransition.isStopping()))
        {
            this.mdws$deferredSymbiontTransition = null;
            BossThemePlaybackTransition.clear();
        }
    }

    @Redirect(method = "tick()V",
        at = @At(value = "INVOKE",
            target = "Lnonamecrackers2/witherstormmod/client/audio/bosstheme/BossThemeLoop;stopSound()V"),
        remap = false)
    private void mdws$interceptThemeStop(BossThemeLoop loop) {
        BossThemeEntity entity = loop.getEntity();
        SoundEvent currentEvent = ((BossThemeLoopAccess) loop).mdws$getThemeEvent();
        // Only a symbiont loop whose entity now wants the intense theme is intercepted; every
        // other stop behaves as before.
        if (entity == null
            || currentEvent != WitherStormModSoundEvents.WITHERED_SYMBIONT_THEME.get()
            || entity.getBossTheme() != WitherStormModSoundEvents.WITHERED_SYMBIONT_INTENSE_THEME.get())
        {
            loop.stopSound();
            return;
        }

        BossThemeLoopAccess playback = (BossThemeLoopAccess) loop;
        double position = playback.mdws$getPlaybackSeconds();

        if (this.mdws$deferredSymbiontTransition == loop)
        {
            // The loop wrapped around: switch to the intense theme from its start
            if (position + MDWS_WRAP_EPSILON_SECONDS < this.mdws$lastDeferredPosition)
            {
                ((IForceStoppableSound) loop).forceStop();
                this.mdws$deferredSymbiontTransition = null;
                BossThemePlaybackTransition.prepareIntenseStart(0.0);
            }
            else
            {
                this.mdws$lastDeferredPosition = position;
            }
            return;
        }

        // Example: with enough time left in the cycle for the crossfade, the intense theme starts
        // at the symbiont's position and the symbiont stops now.
        double remaining = BossThemeLoopAccess.MDWS_NORMAL_THEME_DURATION_SECONDS - position;
        if (remaining > BossThemeLoopAccess.MDWS_CROSSFADE_SECONDS)
        {
            BossThemePlaybackTransition.prepareIntenseStart(position);
            loop.stopSound();
        }
        else
        {
            // Too close to the end: the loop keeps playing and is checked again on each stopSound
            // call until it wraps.
            this.mdws$deferredSymbiontTransition = loop;
            this.mdws$lastDeferredPosition = position;
        }
    }

    @Redirect(method = "tick()V",
        at = @At(value = "INVOKE",
            target = "Lnonamecrackers2/witherstormmod/client/audio/bosstheme/BossThemeManager;playLoop(Lnonamecrackers2/witherstormmod/common/entity/BossThemeEntity;)V"),
        remap = false)
    private void mdws$interceptThemeStart(BossThemeManager manager,
        BossThemeEntity boss)
    {
        // While a transition is deferred the new loop is not started. Once the field is cleared,
        // later calls reach playLoop again.
        if (this.mdws$deferredSymbiontTransition != null)
            return;

        ((BossThemeManagerMixin) (Object) manager).mdws$invokePlayLoop(boss);
    }

    /**
     * Gives access to the manager's playLoop; the redirect casts the manager through Object to
     * this mixin type to call it.
     */
    @Invoker(value = "playLoop", remap = false)
    protected abstract void mdws$invokePlayLoop(
        BossThemeEntity boss);
}
