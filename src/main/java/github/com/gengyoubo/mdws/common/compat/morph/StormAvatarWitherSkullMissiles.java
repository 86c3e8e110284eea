/*
 * Spawns the flaming wither skulls fired by a player morphed into the storm, and handles their
 * hits. fireRandom picks one of four volleys. Every skull it spawns is flagged in persistent data
 * as an avatar missile, and the burning variant carries a second flag. When such a skull hits a
 * living entity, handleEntityHit sets the target alight for burning skulls. Once the owner's
 * avatar phase is 4 or more, it also locks the side heads on the target and fires two side-strike
 * skulls, one from each side. Side-strike skulls carry their own flag, which handleEntityHit
 * checks so they never start further side strikes.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.FlamingWitherSkullEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

public final class StormAvatarWitherSkullMissiles {
    private static final String MISSILE_KEY = "mdws:storm_avatar_wither_skull_missile";
    private static final String SIDE_STRIKE_KEY = "mdws:storm_avatar_side_head_strike";
    private static final String BURNING_KEY = "mdws:storm_avatar_burning_wither_skull";
    private static final double PRIMARY_SPEED = 1.75D;
    private static final double SIDE_STRIKE_SPEED = 2.25D;
    private static final double BURNING_SPEED = 1.5D;
    private static final int BURNING_FIRE_SECONDS = 8;

    private StormAvatarWitherSkullMissiles() {
    }

    public static void fireRandom(Player player) {
        Level level = player.m_9236_();
        // Draws 0 to 3 with equal chance: 0 fires one skull at 1.75, 1 fires one at 0.9 of that
        // (1.575), 2 fires a fan at -8, 0 and +8 degrees of yaw, and 3 fires one burning skull at
        // 1.5.
        int variant = level.f_46441_.m_188503_(4);
        if (variant == 0) {
            spawnPrimary(player, player.m_20154_(), PRIMARY_SPEED);
        } else if (variant == 1) {
            spawnPrimary(player, player.m_20154_(), PRIMARY_SPEED * 0.9D);
        } else if (variant == 2) {
            spawnPrimary(player, rotatedLook(player, -8.0F), PRIMARY_SPEED);
            spawnPrimary(player, player.m_20154_(), PRIMARY_SPEED);
            spawnPrimary(player, rotatedLook(player, 8.0F), PRIMARY_SPEED);
        } else {
            spawnBurning(player, player.m_20154_());
        }
    }

    public static boolean isAvatarMissile(FlamingWitherSkullEntity skull) {
        return skull.getPersistentData().m_128471_(MISSILE_KEY);
    }

    public static boolean isSideStrike(FlamingWitherSkullEntity skull) {
        return skull.getPersistentData().m_128471_(SIDE_STRIKE_KEY);
    }

    public static boolean isBurningWitherSkull(FlamingWitherSkullEntity skull) {
        return skull.getPersistentData().m_128471_(BURNING_KEY);
    }

    public static void handleEntityHit(FlamingWitherSkullEntity skull, Entity hit) {
        // Does nothing on the client, for skulls not flagged as avatar missiles, for side strikes,
        // for non-living or dead targets, for owners that are not server players, when the owner
        // hit itself, or when the owner is no longer a Wither Storm avatar.
        if (skull.m_9236_().f_46443_ || !isAvatarMissile(skull) || isSideStrike(skull)
            || !(hit instanceof LivingEntity target) || target.m_21224_()
            || !(skull.m_19749_() instanceof ServerPlayer owner) || hit == owner
            || !StormAvatarMorphs.active().isWitherStormAvatar(owner)) {
            return;
        }

        if (isBurningWitherSkull(skull)) {
            target.m_20254_(BURNING_FIRE_SECONDS);
        }

        int avatarPhase = StormAvatarMorphEvents.getAvatarPhase(owner);
        // Below phase 4 only the direct hit applies; side strikes begin at phase 4.
        if (avatarPhase < 4) {
            return;
        }

        // The heads are locked on the target before the two side skulls spawn at offsets -1 and
        // +1.
        StormAvatarHeadControl.lockSideHeadsToTarget(owner, target);
        spawnSideStrike(owner, target, -1.0D);
        spawnSideStrike(owner, target, 1.0D);
    }

    private static void spawnPrimary(Player player, Vec3 direction, double speed) {
        FlamingWitherSkullEntity skull = createSkull(player.m_9236_(), player, direction.m_82541_(), speed);
        skull.getPersistentData().m_128379_(MISSILE_KEY, true);
        // The spawn point is 1.25 blocks along the look direction, not along the given direction,
        // so all three fan skulls start from the same point, raised by 0.35.
        Vec3 offset = player.m_20154_().m_82541_().m_82490_(1.25D);
        skull.m_6034_(
            player.m_20185_() + offset.f_82479_,
            player.m_20188_() + 0.35D + offset.f_82480_,
            player.m_20189_() + offset.f_82481_
        );
        // The sound plays at the skull's new position before the skull is added to the level.
        playAvatarShootSound(player.m_9236_(), skull.m_20185_(), skull.m_20186_(), skull.m_20189_());
        player.m_9236_().m_7967_(skull);
    }

    private static void spawnBurning(Player player, Vec3 direction) {
        Level level = player.m_9236_();
        Vec3 offset = player.m_20154_().m_82541_().m_82490_(1.25D);
        FlamingWitherSkullEntity skull = createSkull(level, player, direction.m_82541_(), BURNING_SPEED);
        skull.getPersistentData().m_128379_(MISSILE_KEY, true);
        skull.getPersistentData().m_128379_(BURNING_KEY, true);
        skull.m_6034_(
            player.m_20185_() + offset.f_82479_,
            player.m_20188_() + 0.35D + offset.f_82480_,
            player.m_20189_() + offset.f_82481_
        );
        playAvatarShootSound(level, skull.m_20185_(), skull.m_20186_(), skull.m_20189_());
        level.m_7967_(skull);
        // Particles are sent only from a server level: 12 of them at the muzzle point, spread 0.3
        // on each axis, with speed 0.05.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                player.m_20185_() + offset.f_82479_,
                player.m_20188_() + 0.35D + offset.f_82480_,
                player.m_20189_() + offset.f_82481_,
                12,
                0.3D,
                0.3D,
                0.3D,
                0.05D
            );
        }
    }

    private static void spawnSideStrike(ServerPlayer owner, LivingEntity target, double side) {
        Level level = owner.m_9236_();
        // Crossing the look vector with world up gives a horizontal sideways axis. When the player
        // looks straight up or down, that axis has near-zero length, so the fixed X axis is used
        // instead.
        Vec3 right = owner.m_20154_().m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
        if (right.m_82556_() < 0.0001D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        // Starts 2.2 blocks to the left or right of the owner, depending on the sign of side, and
        // 0.8 above the owner's eye height offset.
        Vec3 start = owner.m_20182_()
            .m_82549_(right.m_82490_(2.2D * side))
            .m_82520_(0.0D, owner.m_20192_() + 0.8D, 0.0D);
        // Aims at 55% of the target's height; a target 1.8 tall is aimed at 0.99 above its base.
        Vec3 targetPos = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
        Vec3 direction = targetPos.m_82546_(start).m_82541_();
        FlamingWitherSkullEntity skull = createSkull(level, owner, direction, SIDE_STRIKE_SPEED);
        skull.getPersistentData().m_128379_(MISSILE_KEY, true);
        skull.getPersistentData().m_128379_(SIDE_STRIKE_KEY, true);
        skull.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        level.m_7967_(skull);
        // This sound plays at the owner's position, not at the skull's start.
        level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 0.75F, 1.25F);
    }

    private static FlamingWitherSkullEntity createSkull(Level level, LivingEntity owner, Vec3 direction, double speed) {
        // Velocity is direction times speed. Every caller passes a normalised direction, so speed
        // is the skull's initial velocity magnitude.
        FlamingWitherSkullEntity skull = new FlamingWitherSkullEntity(level, owner, direction.f_82479_ * speed, direction.f_82480_ * speed, direction.f_82481_ * speed);
        skull.m_5602_(owner);
        return skull;
    }

    private static void playAvatarShootSound(Level level, double x, double y, double z) {
        level.m_6263_(null, x, y, z, WitherStormModSoundEvents.WITHER_STORM_SHOOT.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    private static Vec3 rotatedLook(Player player, float yawOffsetDegrees) {
        Vec3 look = player.m_20154_();
        // Rotates the look vector about the vertical axis after converting degrees to radians; 8
        // degrees becomes about 0.1396.
        return look.m_82524_(yawOffsetDegrees * MthDegrees.DEG_TO_RAD);
    }

    private static final class MthDegrees {
        private static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);
    }
}
