/*
 * Draws the parent sickened-zombie renderer's model enlarged sixfold on every axis, so the
 * existing model serves a giant-sized entity without a model of its own.
 */
package github.com.gengyoubo.mdws.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.LivingEntity;

import nonamecrackers2.witherstormmod.client.renderer.entity.SickenedZombieRenderer;
import nonamecrackers2.witherstormmod.common.entity.SickenedZombie;

public class CorruptedGiantRenderer extends SickenedZombieRenderer {
    public CorruptedGiantRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Uniform scale of 6; the partial tick is not used, so the size never animates between frames.
     */
    protected void scale(SickenedZombie entity, PoseStack poseStack, float partialTick) {
        poseStack.m_85841_(6.0F, 6.0F, 6.0F);
    }

    /**
     * Sends the inherited hook to scale(); the cast expects only SickenedZombie entities to reach
     * this renderer.
     */
    protected void m_7546_(LivingEntity entity, PoseStack stack, float partialTick) {
        this.scale((SickenedZombie)entity, stack, partialTick);
    }
}
