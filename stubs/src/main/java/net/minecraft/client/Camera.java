// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private final Quaternionf f_90559_ = new Quaternionf();
    private final Vector3f f_90554_ = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f f_90555_ = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f f_90556_ = new Vector3f(1.0F, 0.0F, 0.0F);
    private Entity f_90551_;
    private float f_90563_;
    private float f_90562_;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private float xRot;
    private float yRot;

    /**
     * The mirror flag is ignored: Minecraft turns a detached front view round by 180 degrees and
     * flips the pitch.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        if (this.f_90551_ != entity) f_90563_ = f_90562_ = entity.m_20192_();
        this.f_90551_ = entity;
        setAnglesInternal(entity.getYRot(), entity.getXRot());
        Vec3 pos = entity.m_20318_(partialTick);
        setPosition(pos.f_82479_, pos.f_82480_ + (f_90563_ + (f_90562_ - f_90563_) * partialTick), pos.f_82481_);
        if (detached) m_90568_(-getMaxZoom(4.0D), 0.0D, 0.0D);
    }

    public void setAnglesInternal(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        f_90559_.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
        f_90554_.set(0.0F, 0.0F, 1.0F).rotate(f_90559_);
        f_90555_.set(0.0F, 1.0F, 0.0F).rotate(f_90559_);
        f_90556_.set(1.0F, 0.0F, 0.0F).rotate(f_90559_);
    }

    /**
     * Returns the distance unchanged; Minecraft shortens it where blocks are in the way.
     */
    private double getMaxZoom(double distance) {
        return distance;
    }

    protected void m_90568_(double forward, double up, double left) {
        double x = f_90554_.x() * forward + f_90555_.x() * up + f_90556_.x() * left;
        double y = f_90554_.y() * forward + f_90555_.y() * up + f_90556_.y() * left;
        double z = f_90554_.z() * forward + f_90555_.z() * up + f_90556_.z() * left;
        setPosition(position.f_82479_ + x, position.f_82480_ + y, position.f_82481_ + z);
    }

    protected void setPosition(double x, double y, double z) {
        m_90581_(new Vec3(x, y, z));
    }

    protected void m_90581_(Vec3 position) {
        this.position = position;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity m_90592_() {
        return f_90551_;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }
}
