// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;

public class CommandBlockRenderer extends EntityRenderer<CommandBlockEntity> {
    private static final ResourceLocation TEXTURE = WitherStormMod.id("textures/entity/command_block.png");

    public CommandBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(CommandBlockEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(CommandBlockEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /** The cube, drawn white (its texture's own colours): one quad, a colour a corner, stands for its faces (no geometry kept). */
    public void render(CommandBlockEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        VertexConsumer cube = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        for (int corner = 0; corner < 4; corner++) cube.color(255, 255, 255, 255);
    }
}
