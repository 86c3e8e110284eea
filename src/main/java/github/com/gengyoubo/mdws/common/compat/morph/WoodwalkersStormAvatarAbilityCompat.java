/*
 * Registers the storm missile ability with Woodwalkers and keeps a player's Wither Storm shape in
 * step with server state. register adds the codec. ensureRegisteredFor binds the ability to the
 * Wither Storm entity type only when the registry does not already return it for that shape. The
 * remaining helpers look up the player's current shape and, when it is a Wither Storm, set its
 * phase, copy the player's pose or lock its side heads on a target. Each of them does nothing for
 * any other shape.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

import tocraft.walkers.ability.AbilityRegistry;
import tocraft.walkers.api.PlayerShape;

public final class WoodwalkersStormAvatarAbilityCompat {
    private WoodwalkersStormAvatarAbilityCompat() {
    }

    public static void register() {
        AbilityRegistry.registerCodec(WoodwalkersStormMissileAbility.ID, WoodwalkersStormMissileAbility.CODEC);
    }

    public static void ensureRegisteredForCurrentShape(ServerPlayer player) {
        ensureRegisteredFor(PlayerShape.getCurrentShape(player));
    }

    public static void syncCurrentShapePhase(ServerPlayer player, int phase) {
        WitherStormEntity storm = getCurrentWitherStormShape(player);
        if (storm == null) {
            return;
        }
        // The phase is written only when it differs, but the pose is synced either way.
        if (storm.getPhase() != phase) {
            storm.setPhase(phase);
        }
        syncCurrentShapePose(player, storm);
    }

    public static WitherStormEntity getCurrentWitherStormShape(ServerPlayer player) {
        LivingEntity shape = PlayerShape.getCurrentShape(player);
        return shape instanceof WitherStormEntity storm ? storm : null;
    }

    public static void syncCurrentShapePose(ServerPlayer player, WitherStormEntity storm) {
        StormAvatarMorphEntities.syncWithPlayerPose(player, storm);
    }

    public static void lockSideHeadsToTarget(ServerPlayer player, LivingEntity target) {
        WitherStormEntity storm = getCurrentWitherStormShape(player);
        if (storm != null) {
            StormAvatarHeadControl.lockSideHeadsToTarget(storm, target);
        }
    }

    public static void ensureRegisteredFor(LivingEntity shape) {
        // Shapes other than Wither Storms never get this ability bound here.
        if (!(shape instanceof WitherStormEntity)) {
            return;
        }
        // Skips registration when the lookup already yields this ability, so repeated calls do not
        // register a new instance each time.
        if (AbilityRegistry.get(shape) instanceof WoodwalkersStormMissileAbility) {
            return;
        }
        AbilityRegistry.registerByType(
            WitherStormModEntityTypes.WITHER_STORM.get(),
            new WoodwalkersStormMissileAbility<>()
        );
    }
}
