/*
 * Intercepts serving from a feast block so that, for a fixed set of feasts, taking from an already
 * empty block removes it and drops the pot it was served from. mdws$getReturnedContainer maps the
 * block's registry id to a pot item id. The injection combines that id with the block's servings
 * count to decide whether to take over; unlisted feasts and non-empty ones fall through to the
 * original takeServing. Removal and the drop happen only in the branch guarded by the level flag,
 * while the cancelled call returns a result on both sides.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vectorwing.farmersdelight.common.block.FeastBlock;

@Pseudo
@Mixin(FeastBlock.class)
public abstract class WSDGoldenAppleStewReturnMixin {

    /**
     * Registry ids of the handled feasts, drawn from two namespaces. They are only compared with
     * equals and never looked up, so an unknown block id simply matches none of them.
     */
    private static final ResourceLocation WSD_GOLDEN_APPLE_STEW =
            ResourceLocation.fromNamespaceAndPath("witherstorm_delight", "cooking_pot_of_golden_apple_stew");
    /**
     * The two containers that can be handed back: FD_COOKING_POT for every listed feast except the
     * fried rice, which gets WSD_COMMAND_COOKING_POT.
     */
    private static final ResourceLocation FD_COOKING_POT =
            ResourceLocation.fromNamespaceAndPath("farmersdelight", "cooking_pot");
    private static final ResourceLocation WSD_COMMAND_COOKING_POT =
            ResourceLocation.fromNamespaceAndPath("witherstorm_delight", "command_cooking_pot");
    private static final ResourceLocation MDWS_ENCHANTED_GOLDEN_APPLE_STEW =
            ResourceLocation.fromNamespaceAndPath("mdws", "cooking_pot_of_enchanted_golden_apple_stew");
    private static final ResourceLocation MDWS_WITHERED_BIG_BONE_SOUP =
            ResourceLocation.fromNamespaceAndPath("mdws", "withered_big_bone_soup");
    private static final ResourceLocation MDWS_EXPLOSIVE_SOUL_FRIED_RICE =
            ResourceLocation.fromNamespaceAndPath("mdws", "explosive_soul_fried_rice");
    private static final ResourceLocation MDWS_TENTACLE_RAMEN =
            ResourceLocation.fromNamespaceAndPath("mdws", "tentacle_ramen");
    private static final ResourceLocation MDWS_TENTACLE_HOTPOT =
            ResourceLocation.fromNamespaceAndPath("mdws", "tentacle_hotpot");
    private static final ResourceLocation MDWS_WITHERED_BIG_BONE_HOTPOT =
            ResourceLocation.fromNamespaceAndPath("mdws", "withered_big_bone_hotpot");
    private static final ResourceLocation MDWS_WITHERED_BIG_BONE_CLEAR_BROTH =
            ResourceLocation.fromNamespaceAndPath("mdws", "withered_big_bone_clear_broth");
    private static final ResourceLocation MDWS_WITHERED_BIG_BONE_SPICY_BROTH =
            ResourceLocation.fromNamespaceAndPath("mdws", "withered_big_bone_spicy_broth");

    /**
     * 份数耗尽的盛宴方块被取用时移除方块，并在服务端掉落对应的锅。
     */
    @Inject(method = "takeServing", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void mdws$returnCookingPotForEmptyFeast(
            Level level,
            BlockPos pos,
            BlockState state,
            Player player,
            InteractionHand hand,
            CallbackInfoReturnable<InteractionResult> callbackInfo
    ) {
        // A block that is not in the list yields null here, and the original method then runs
        // untouched.
        ResourceLocation returnedContainerId = mdws$getReturnedContainer(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        // Taking over requires both a listed feast and zero servings. For example, a golden apple
        // stew with 2 servings left returns early here, and the original takeServing hands out a
        // portion instead.
        if (returnedContainerId == null || state.m_61143_(((FeastBlock) (Object) this).getServingsProperty()) != 0) {
            return;
        }

        // World changes are made only when this flag is false, which the doc comment ties to the
        // server side. Otherwise the code skips straight to setting the return value.
        if (!level.f_46443_) {
            level.m_46961_(pos, false);

            // If the registry gives back no item for the container id, the block has still been
            // removed but nothing drops.
            Item cookingPot = ForgeRegistries.ITEMS.getValue(returnedContainerId);
            if (cookingPot != null) {
                // The pot spawns at the block centre by adding 0.5 to each integer coordinate; for
                // example, a feast at (10, 64, -3) drops its pot at (10.5, 64.5, -2.5).
                ItemEntity droppedPot = new ItemEntity(
                        level,
                        pos.m_123341_() + 0.5,
                        pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5,
                        new ItemStack(cookingPot)
                );
                droppedPot.m_32010_(10);
                level.m_7967_(droppedPot);
            }
        }

        // Setting a return value cancels the original takeServing, so its body does not run for an
        // empty listed feast. The result is derived from the same level flag on both sides.
        callbackInfo.setReturnValue(InteractionResult.m_19078_(level.f_46443_));
    }

    /**
     * Returns the pot id for a feast id, or null when the feast is not handled. A null feastId
     * matches nothing, because equals is called on the constants rather than on the argument.
     */
    private static ResourceLocation mdws$getReturnedContainer(ResourceLocation feastId) {
        if (WSD_GOLDEN_APPLE_STEW.equals(feastId)
                || MDWS_ENCHANTED_GOLDEN_APPLE_STEW.equals(feastId)
                || MDWS_WITHERED_BIG_BONE_SOUP.equals(feastId)
                || MDWS_TENTACLE_RAMEN.equals(feastId)
                || MDWS_TENTACLE_HOTPOT.equals(feastId)
                || MDWS_WITHERED_BIG_BONE_HOTPOT.equals(feastId)
                || MDWS_WITHERED_BIG_BONE_CLEAR_BROTH.equals(feastId)
                || MDWS_WITHERED_BIG_BONE_SPICY_BROTH.equals(feastId)) {
            return FD_COOKING_POT;
        }
        if (MDWS_EXPLOSIVE_SOUL_FRIED_RICE.equals(feastId)) {
            return WSD_COMMAND_COOKING_POT;
        }

        return null;
    }
}
