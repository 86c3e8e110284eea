/*
 * Redirects three field reads in the withered tomato vine block, which is named by string and
 * marked @Pseudo so it applies without that class on the compile path. Each redirect uses require
 * = 0, so a read that is not found is skipped and does not fail the mixin.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraftforge.registries.RegistryObject;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import vectorwing.farmersdelight.common.registry.ModSounds;
import vectorwing.farmersdelight.common.tag.ModTags;

@Pseudo
@Mixin(targets = "show.wsd.mod.block.WitheredTomatoVineBlock", remap = false)
public abstract class WitheredTomatoVineSoundMixin
{
    /**
     * The target block's own static property, returned wherever the base vine property is read.
     */
    @Shadow(remap = false)
    @Final
    private static BooleanProperty ROPELOGGED;

    /**
     * In use, the pick sound is taken from BLOCK_TOMATOES_PICK_TOMATOES in place of
     * ITEM_TOMATO_PICK_FROM_BUSH.
     */
    @Redirect(
        method = "use",
        at = @At(value = "FIELD", target = "Lvectorwing/farmersdelight/common/registry/ModSounds;ITEM_TOMATO_PICK_FROM_BUSH:Lnet/minecraftforge/registries/RegistryObject;"),
        remap = false,
        require = 0
    )
    private RegistryObject<SoundEvent> mdws$useCurrentTomatoPickSound()
    {
        return ModSounds.BLOCK_TOMATOES_PICK_TOMATOES;
    }

    /**
     * In attemptRopeClimb, the rope check reads ModTags.Blocks.ROPES in place of the ModTags.ROPES
     * field.
     */
    @Redirect(
        method = "attemptRopeClimb",
        at = @At(value = "FIELD", target = "Lvectorwing/farmersdelight/common/tag/ModTags;ROPES:Lnet/minecraft/tags/TagKey;"),
        remap = false,
        require = 0
    )
    private TagKey<Block> mdws$useCurrentRopesTag()
    {
        return ModTags.Blocks.ROPES;
    }

    /**
     * Method "*" covers every method of the target that reads TomatoVineBlock.ROPELOGGED, so state
     * reads and writes use the property this block itself holds.
     */
    @Redirect(
        method = "*",
        at = @At(value = "FIELD", target = "Lvectorwing/farmersdelight/common/block/TomatoVineBlock;ROPELOGGED:Lnet/minecraft/world/level/block/state/properties/BooleanProperty;"),
        remap = false,
        require = 0
    )
    private BooleanProperty mdws$useOwnRopeloggedProperty()
    {
        return ROPELOGGED;
    }
}
