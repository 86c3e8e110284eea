/*
 * Tracks how far a BossThemeLoop has played so another theme can pick up at the same point. At
 * construction it consumes a start offset for its event from BossThemePlaybackTransition and seeds
 * a tick counter with it. Each tick adds one, and getStream opens the audio at the same offset
 * through OffsetAudioStream. The BossThemeLoopAccess methods expose the event, offset and position
 * to the manager mixin.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.client.audio.BossThemeLoopAccess;
import github.com.gengyoubo.mdws.client.audio.BossThemePlaybackTransition;
import github.com.gengyoubo.mdws.client.audio.OffsetAudioStream;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;

import net.minecraft.sounds.SoundEvent;

import nonamecrackers2.witherstormmod.client.audio.bosstheme.BossThemeLoop;
import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BossThemeLoop.class, remap = false)
public abstract class BossThemeLoopMixin implements BossThemeLoopAccess {
    @Shadow @Final protected SoundEvent event;

    @Unique private int mdws$elapsedTicks;
    @Unique private double mdws$startOffsetSeconds;

    @Shadow public abstract BossThemeEntity getEntity();

    @Inject(method = "<init>(Lnonamecrackers2/witherstormmod/common/entity/BossThemeEntity;)V",
        at = @At("TAIL"), remap = false)
    private void mdws$initializePlaybackPosition(BossThemeEntity themeEntity, CallbackInfo ci) {
        this.mdws$startOffsetSeconds = BossThemePlaybackTransition.consumeIntenseStart(this.event);
        // Converts seconds to ticks at 20 per second; for example, an offset of 12.34 s becomes
        // 247 ticks.
        this.mdws$elapsedTicks = (int) Math.round(this.mdws$startOffsetSeconds * 20.0);
    }

    @Inject(method = "tick()V", at = @At("TAIL"), remap = true)
    private void mdws$advancePlaybackPosition(CallbackInfo ci) {
        // Runs after each tick() body, so dividing the counter by 20 gives the elapsed seconds
        // including the start offset.
        this.mdws$elapsedTicks++;
    }

    /**
     * The audio starts at the loop's start offset, so a theme that takes over keeps the playback
     * position.
     */
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary soundBuffers, Sound sound, boolean looping) {
        // The offset was fixed in the constructor inject, so the stream and the tick counter start
        // from the same point.
        return soundBuffers.m_120204_(sound.m_119790_(), looping)
            .thenApply(stream -> new OffsetAudioStream(stream, this.mdws$startOffsetSeconds));
    }

    @Override
    public SoundEvent mdws$getThemeEvent() {
        return this.event;
    }

    @Override
    public double mdws$getStartOffsetSeconds() {
        return this.mdws$startOffsetSeconds;
    }

    @Override
    public double mdws$getPlaybackSeconds() {
        // Compared by reference against the registered withered symbiont theme event.
        if (this.event == WitherStormModSoundEvents.WITHERED_SYMBIONT_THEME.get())
        {
            double position = this.mdws$elapsedTicks / 20.0;
            // The symbiont theme loops, so wrap the position into one cycle
            return position % MDWS_NORMAL_THEME_DURATION_SECONDS;
        }
        // Other themes report the unwrapped position, which keeps growing past the end of a loop.
        return this.mdws$elapsedTicks / 20.0;
    }
}
