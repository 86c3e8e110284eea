/*
 * Replaces the command block baked into a wither storm model with a block drawn from the entity's
 * chosen appearance. At the head of render, every child named "block" anywhere under the model's
 * base part is made visible only for the IMPULSE appearance on a storm that is not a soul sand
 * question storm. At the tail, in every other case, one replacement block is drawn at each such
 * child. The base part is found by reflection on a field named base, and the lookup is cached per
 * model class in a shared map.
 */
package github.com.gengyoubo.mdws.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.SoulSandQuestionStormHolder;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.client.model.data.ModelData;

import nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm.AbstractWitherStormModel;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.mixin.IMixinModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractWitherStormModel.class)
public abstract class AbstractWitherStormModelMixin {
    /**
     * Child key matched at any depth of the base part's tree; all three tree walks below compare
     * against it.
     */
    @Unique
    private static final String COMMAND_BLOCK_PART = "block";
    /**
     * Shared by all model instances and threads; because a miss is stored as an empty Optional, a
     * class without a usable base field is scanned only once.
     */
    @Unique
    private static final ConcurrentHashMap<Class<?>, Optional<Field>> MDWS_BASE_FIELD_CACHE = new ConcurrentHashMap<>();

    /**
     * Runs before the original render draws, so the visibility set here decides whether the baked
     * block parts appear this frame. The flag stays on the model parts afterwards, so every render
     * sets it again for the current entity instead of relying on the previous one.
     */
    @Inject(method = "render", at = @At("HEAD"), remap = false)
    private void mdws$hideBakedImpulseCommandBlock(WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, RenderType headRenderType, RenderType eyeRenderType, RenderType moanRenderType, RenderType outlineRenderType, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, CallbackInfo ci) {
        CommandBlockAppearance appearance = ((CommandBlockAppearanceHolder)entity).mdws$getCommandBlockAppearance();
        boolean soulSandQuestionAppearance = ((SoulSandQuestionStormHolder)entity).mdws$isSoulSandQuestionStorm();
        ModelPart base = this.mdws$getBasePart();
        if (base != null) {
            this.mdws$setCommandBlockPartsVisible(base, !soulSandQuestionAppearance && appearance == CommandBlockAppearance.IMPULSE);
        }
    }

    @Inject(method = "render", at = @At("TAIL"), remap = false)
    private void mdws$renderSelectedCommandBlock(WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, RenderType headRenderType, RenderType eyeRenderType, RenderType moanRenderType, RenderType outlineRenderType, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, CallbackInfo ci) {
        CommandBlockAppearance appearance = ((CommandBlockAppearanceHolder)entity).mdws$getCommandBlockAppearance();
        boolean soulSandQuestionAppearance = ((SoulSandQuestionStormHolder)entity).mdws$isSoulSandQuestionStorm();
        // Same condition as the head hook: the IMPULSE appearance keeps the baked block, so
        // nothing is added.
        if (!soulSandQuestionAppearance && appearance == CommandBlockAppearance.IMPULSE) {
            return;
        }

        ModelPart base = this.mdws$getBasePart();
        // With no base part, or no "block" child anywhere beneath it, there is no place for a
        // replacement, so nothing is drawn.
        if (base == null || !this.mdws$hasCommandBlockPart(base)) {
            return;
        }

        // A soul sand question storm always uses the question mark block's default state;
        // otherwise the appearance picks a block from entity.f_19797_, so the chosen block can
        // change over time, and that block's BlockStateProperties.f_61372_ value is set to SOUTH.
        BlockState state = soulSandQuestionAppearance
                ? ModBlocks.SOUL_SAND_QUESTION_MARK.get().m_49966_()
                : (BlockState) appearance.displayBlock(entity.f_19797_).m_49966_().m_61124_((Property) BlockStateProperties.f_61372_, Direction.SOUTH);
        poseStack.m_85836_();
        // When isMirrored is true, the first scale factor is -1.0 instead of 1.0 for all
        // replacement blocks; the surrounding PoseStack calls keep this change local to this hook.
        poseStack.m_85841_(entity.isMirrored() ? -1.0F : 1.0F, 1.0F, 1.0F);
        this.mdws$renderReplacementCommandBlocks(base, state, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }

    @Unique
    private ModelPart mdws$getBasePart() {
        // Keyed by the runtime class, so each model subclass gets its own lookup; any failure
        // returns null, and both render hooks then skip their work.
        Optional<Field> field = MDWS_BASE_FIELD_CACHE.computeIfAbsent(this.getClass(), AbstractWitherStormModelMixin::mdws$findBaseField);
        if (field.isEmpty()) {
            return null;
        }
        try {
            Object value = field.get().get(this);
            // A field holding null or a value that is not a ModelPart also yields null.
            return value instanceof ModelPart part ? part : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Unique
    private static Optional<Field> mdws$findBaseField(Class<?> type) {
        Class<?> current = type;
        while (current != null && current != Object.class) {
            try {
                Field field = current.getDeclaredField("base");
                if (ModelPart.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return Optional.of(field);
                }
            } catch (NoSuchFieldException ignored) {
            }
            current = current.getSuperclass();
        }
        return Optional.empty();
    }

    @Unique
    private static void mdws$setCommandBlockPartsVisible(ModelPart part, boolean visible) {
        for (Map.Entry<String, ModelPart> entry : ((IMixinModelPart)part).getChildren().entrySet()) {
            if (COMMAND_BLOCK_PART.equals(entry.getKey())) {
                entry.getValue().f_104207_ = visible;
            }
            mdws$setCommandBlockPartsVisible(entry.getValue(), visible);
        }
    }

    @Unique
    private static boolean mdws$hasCommandBlockPart(ModelPart part) {
        for (Map.Entry<String, ModelPart> entry : ((IMixinModelPart)part).getChildren().entrySet()) {
            if (COMMAND_BLOCK_PART.equals(entry.getKey()) || mdws$hasCommandBlockPart(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Unique
    private static void mdws$renderReplacementCommandBlocks(ModelPart part, BlockState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        part.m_104299_(poseStack);
        for (Map.Entry<String, ModelPart> entry : ((IMixinModelPart)part).getChildren().entrySet()) {
            if (COMMAND_BLOCK_PART.equals(entry.getKey())) {
                poseStack.m_85836_();
                entry.getValue().m_104299_(poseStack);
                poseStack.m_85837_(-0.25, -0.5, -0.1875);
                poseStack.m_85841_(0.5F, 0.5F, 0.5F);
                // The state, buffer and packed light come from the caller, but the overlay, empty
                // ModelData and render type are fixed rather than taken from the render call's
                // arguments.
                Minecraft.m_91087_().m_91289_().renderSingleBlock(state, poseStack, buffer, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, RenderType.m_110451_());
                poseStack.m_85849_();
            } else {
                mdws$renderReplacementCommandBlocks(entry.getValue(), state, poseStack, buffer, packedLight);
            }
        }
        // Pairs with the PoseStack call at the start, so each recursion level leaves the stack as
        // it found it.
        poseStack.m_85849_();
    }
}
