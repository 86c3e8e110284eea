/*
 * Converts between an entity's local frame and world coordinates under reversed gravity, and
 * derives feet, eye, ground and bounding box positions from that. Reversal is a half-turn about
 * the Z axis that negates X and Y and keeps Z, so one mapping serves both directions. Every
 * entity-taking helper goes through isReversed, so entities for which it is false get the
 * unchanged vanilla values. Reversed entities treat the top of their box, position plus height, as
 * their feet.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GravityReversalTransform {
    private static final double GROUND_QUERY_OFFSET = 0.2;

    private GravityReversalTransform() {
    }

    /**
     * Rechecks m_20068_ and the rules on every call, so a stored flag has no effect once the
     * entity stops qualifying.
     */
    public static boolean isReversed(Entity entity) {
        return !entity.m_20068_() &&
                GravityReversalRules.affects(entity) &&
                entity instanceof GravityReversalHolder holder &&
                holder.mdws$isGravityReversed();
    }

    /**
     * For example (1, 2, 3) maps to (-1, -2, 3); applying the mapping twice returns the input,
     * which is why worldToLocal simply delegates here.
     */
    public static Vec3 localToWorld(Vec3 vector, boolean reversed) {
        return reversed ? new Vec3(-vector.f_82479_, -vector.f_82480_, vector.f_82481_) : vector;
    }

    public static Vec3 worldToLocal(Vec3 vector, boolean reversed) {
        return localToWorld(vector, reversed);
    }

    public static Vec3 localToWorld(Entity entity, Vec3 vector) {
        return localToWorld(vector, isReversed(entity));
    }

    public static Vec3 worldToLocal(Entity entity, Vec3 vector) {
        return worldToLocal(vector, isReversed(entity));
    }

    public static Direction getDown(boolean reversed) {
        return reversed ? Direction.UP : Direction.DOWN;
    }

    public static Direction getUp(boolean reversed) {
        return reversed ? Direction.DOWN : Direction.UP;
    }

    public static Direction getDown(Entity entity) {
        return getDown(isReversed(entity));
    }

    public static Direction getUp(Entity entity) {
        return getUp(isReversed(entity));
    }

    public static Vec3 getEyeOffset(Entity entity) {
        return localToWorld(new Vec3(0.0, entity.m_20192_(), 0.0), isReversed(entity));
    }

    public static Vec3 getGravityFeetPosition(Entity entity) {
        return getGravityFeetPosition(entity, entity.m_20182_());
    }

    /**
     * When reversed, the feet sit at the position plus the entity's height: y 64 with height 1.8
     * gives feet at 65.8. Otherwise the position is returned unchanged.
     */
    public static Vec3 getGravityFeetPosition(Entity entity, Vec3 position) {
        return isReversed(entity) ? position.m_82520_(0.0, entity.m_20206_(), 0.0) : position;
    }

    public static Vec3 getEyePosition(Entity entity) {
        return localToWorldPosition(entity, new Vec3(0.0, entity.m_20192_(), 0.0));
    }

    public static Vec3 getEyePosition(Entity entity, Vec3 position) {
        return getEyePosition(entity, position, entity.m_20192_());
    }

    /**
     * Adds the rotated eye offset to the feet, so a reversed entity with feet at y 65.8 and eye
     * height 1.62 has its eye at 64.18, below the feet.
     */
    public static Vec3 getEyePosition(Entity entity, Vec3 position, double eyeHeight) {
        Vec3 eyeOffset = localToWorld(new Vec3(0.0, eyeHeight, 0.0), isReversed(entity));
        return getGravityFeetPosition(entity, position).m_82549_(eyeOffset);
    }

    public static Vec3 localToWorldPosition(Entity entity, Vec3 localOffset) {
        return getGravityFeetPosition(entity).m_82549_(localToWorld(entity, localOffset));
    }

    public static Vec3 particlePosition(Entity entity, Vec3 localOffset) {
        return localToWorldPosition(entity, localOffset);
    }

    public static Vec3 particleVelocity(Entity entity, Vec3 localVelocity) {
        return localToWorld(entity, localVelocity);
    }

    /**
     * Mirrors a Y value about the reversed feet, measured from the entity's position: position y
     * 64, height 1.8 and input 64.5 give an offset of 0.5 and a result of 65.8 - 0.5 = 65.3.
     */
    public static double localYToWorld(Entity entity, double vanillaWorldY) {
        if (!isReversed(entity)) {
            return vanillaWorldY;
        }
        double localYOffset = vanillaWorldY - entity.m_20186_();
        return getGravityFeetPosition(entity).f_82480_ - localYOffset;
    }

    /**
     * Samples 0.2 below the box bottom normally, or 0.2 above the box top when reversed, at the
     * entity's X and Z, to find the block it stands on.
     */
    public static BlockPos getGroundPos(Entity entity) {
        AABB box = entity.m_20191_();
        double y = isReversed(entity)
                ? box.f_82292_ + GROUND_QUERY_OFFSET
                : box.f_82289_ - GROUND_QUERY_OFFSET;
        return BlockPos.m_274561_(entity.m_20185_(), y, entity.m_20189_());
    }

    /**
     * Builds the box from the entity's position upward using its width and height, without
     * consulting reversal.
     */
    public static AABB makeBoundingBox(Entity entity) {
        return makeBoundingBox(entity, entity.m_20205_(), entity.m_20206_());
    }

    public static AABB makeBoundingBox(Entity entity, EntityDimensions dimensions) {
        return makeBoundingBox(entity, dimensions.f_20377_, dimensions.f_20378_);
    }

    /**
     * Keeps the current box top fixed and hangs the new height below it, whether or not the entity
     * is reversed. For example, a top at 65.8 with height 0.6 gives a box from 65.2 to 65.8.
     */
    public static AABB makeBoundingBoxForPose(Entity entity, EntityDimensions dimensions) {
        double halfWidth = dimensions.f_20377_ * 0.5;
        double feetY = entity.m_20191_().f_82292_;
        return new AABB(
                entity.m_20185_() - halfWidth,
                feetY - dimensions.f_20378_,
                entity.m_20189_() - halfWidth,
                entity.m_20185_() + halfWidth,
                feetY,
                entity.m_20189_() + halfWidth);
    }

    private static AABB makeBoundingBox(Entity entity, double width, double height) {
        double halfWidth = width * 0.5;
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();
        return new AABB(
                x - halfWidth,
                y,
                z - halfWidth,
                x + halfWidth,
                y + height,
                z + halfWidth);
    }
}
