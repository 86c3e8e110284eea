/*
 * Recolors the beam drawn by CommandBlockRenderer according to the appearance synced on the
 * command block entity. Every color(IIII) call in render is redirected so its red, green and blue
 * come from a packed int chosen per appearance, while alpha is kept.
 */
package github.com.gengyoubo.mdws.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;

import nonamecrackers2.witherstormmod.client.renderer.entity.CommandBlockRenderer;
import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(CommandBlockRenderer.class)
public abstract class CommandBlockRendererMixin {
   @Redirect(
      method = {"render(Lnonamecrackers2/witherstormmod/common/entity/CommandBlockEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"},
      at = @At(
         value = "INVOKE",
         target = "Lcom/mojang/blaze3d/vertex/VertexConsumer;color(IIII)Lcom/mojang/blaze3d/vertex/VertexConsumer;"
      )
   )
   private VertexConsumer mdws$colorHitBeam(
      VertexConsumer consumer,
      int red,
      int green,
      int blue,
      int alpha,
      CommandBlockEntity entity,
      float entityYaw,
      float partialTicks,
      PoseStack stack,
      MultiBufferSource buffer,
      int packedLight
   ) {
      // The cast relies on CommandBlockEntityMixin adding CommandBlockAppearanceHolder to every
      // CommandBlockEntity.
      CommandBlockAppearance appearance = ((CommandBlockAppearanceHolder)entity).mdws$getCommandBlockAppearance();
      int color = switch (appearance) {
         case IMPULSE -> 16743168;
         case CHAIN -> 5620908;
         case REPEATING -> 10509000;
         // Cycles every 40 ticks. For example, f_19797_ of 50 with partial tick 0 gives 50 % 40 /
         // 40 = 0.25, which is passed to Mth.m_14169_ with 0.78 and 1.0.
         case RAINBOW -> Mth.m_14169_((entity.f_19797_ + partialTicks) % 40.0F / 40.0F, 0.78F, 1.0F);
      };

      // Unpacks three 8-bit channels from the packed int; for example, 0x102030 gives 16, 32 and
      // 48.
      return consumer.m_6122_(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, alpha);
   }
}
