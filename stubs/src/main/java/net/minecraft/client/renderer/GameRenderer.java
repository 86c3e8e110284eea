// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class GameRenderer {
    final Minecraft f_109059_;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

    /** The world's view: the camera follows the camera entity and its pitch, then yaw, turn the pose (the world itself draws nothing here). */
    public void renderLevel(float partialTick, long finishTimeNano, PoseStack poseStack) {
        Entity entity = f_109059_.m_91288_();
        if (entity == null) return;
        mainCamera.setup(entity.m_9236_(), entity, false, false, partialTick);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(mainCamera.getXRot()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(mainCamera.getYRot() + 180.0F));
    }
}
