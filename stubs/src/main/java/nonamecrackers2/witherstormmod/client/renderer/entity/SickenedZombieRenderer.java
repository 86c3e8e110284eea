// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.entity.SickenedZombie;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SickenedZombieRenderer extends MobRenderer {
    private static final ResourceLocation TEXTURE = WitherStormMod.id("textures/entity/sickened_zombie.png");

    public SickenedZombieRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<SickenedZombie>() {
            @Override
            public void m_6973_(SickenedZombie entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            }

            // The model's render body is empty, so in this stub the zombie draws no body, while
            // the mod's own renderer draws its model.
            @Override
            public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
            }
        }, 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Entity entity) {
        return TEXTURE;
    }
}
