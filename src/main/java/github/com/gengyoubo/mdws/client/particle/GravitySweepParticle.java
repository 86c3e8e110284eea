/*
 * A short-lived particle that stays where it spawned and steps through its sprite set each tick.
 * Its shade and roll are fixed at creation, and it always draws at full brightness. The Provider
 * supplies the shared sprite set and passes the spawn's x speed in as a size parameter, because
 * the particle itself is created with zero velocity.
 */
package github.com.gengyoubo.mdws.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class GravitySweepParticle extends TextureSheetParticle {
   private final SpriteSet sprites;

   private GravitySweepParticle(ClientLevel level, double x, double y, double z, double vanillaScaleParameter, SpriteSet sprites) {
      super(level, x, y, z, 0.0, 0.0, 0.0);
      this.sprites = sprites;
      this.f_107225_ = 4;
      // A random value in [0.4, 1.0) is written to all three colour channels, giving a grey of
      // random lightness.
      float shade = 0.4F + this.f_107223_.m_188501_() * 0.6F;
      this.f_107227_ = shade;
      this.f_107228_ = shade;
      this.f_107229_ = shade;
      // Scale parameter 0 gives 1.0 and 1 gives 0.5; for example, 0.4 gives 0.8. Values above 2 go
      // negative.
      this.f_107663_ = 1.0F - (float)vanillaScaleParameter * 0.5F;
      // Both fields are set to pi so the value does not change between frames.
      this.f_107231_ = (float) Math.PI;
      this.f_107204_ = this.f_107231_;
      this.m_108339_(sprites);
   }

   public int m_6355_(float partialTick) {
      // Always rendered at full brightness, ignoring the world lightmap.
      return 15728880;
   }

   public void m_5989_() {
      // The current position is copied into the previous one with no motion step, so the particle
      // never moves.
      this.f_107209_ = this.f_107212_;
      this.f_107210_ = this.f_107213_;
      this.f_107211_ = this.f_107214_;
      // The counter is compared before it is incremented, so removal happens on the tick that
      // finds it already at the limit set in the constructor.
      if (this.f_107224_++ >= this.f_107225_) {
         this.m_107274_();
      } else {
         this.m_108339_(this.sprites);
      }
   }

   public ParticleRenderType m_7556_() {
      return ParticleRenderType.f_107432_;
   }

   public static final class Provider implements ParticleProvider<SimpleParticleType> {
      private final SpriteSet sprites;

      public Provider(SpriteSet sprites) {
         this.sprites = sprites;
      }

      public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         // xSpeed is reused as the scale parameter, and the y and z speeds are ignored.
         return new GravitySweepParticle(level, x, y, z, xSpeed, this.sprites);
      }
   }
}
