/*
 * Adds to redstone lamps a method that reports whether a block state is the Wither Storm mod's
 * tainted dust block. The block is looked up by registry id on each call, and the level and
 * position arguments go unused.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin({RedstoneLampBlock.class})
public abstract class RedstoneLampBlockMixin {
   @Unique
   private static final ResourceLocation TAINTED_DUST_BLOCK = ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_dust_block");

   @Unique
   public boolean moreDifficultWitherStorm$isPortalFrame(BlockState state, BlockGetter level, BlockPos pos) {
      // A null lookup result makes the method return false.
      Block block = ForgeRegistries.BLOCKS.getValue(TAINTED_DUST_BLOCK);
      return block != null && state.m_60713_(block);
   }
}
