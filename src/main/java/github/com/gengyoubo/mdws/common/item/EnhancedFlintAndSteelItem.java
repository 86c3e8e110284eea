/*
 * An igniter used on a block face: it first tries to light a corrupted portal at the space beside
 * the clicked face or at the clicked block, and otherwise places up to three blue fire blocks in a
 * column rising from that space. Any success plays the ignite sound and damages the stack by one,
 * except for a null player or one whose abilities flag exempts them.
 */
package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.world.CorruptedPortalIgniter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class EnhancedFlintAndSteelItem extends Item
{
	public EnhancedFlintAndSteelItem(Item.Properties properties)
	{
		super(properties);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context)
	{
		Level level = context.m_43725_();
		BlockPos clicked = context.m_8083_();
		Direction face = context.m_43719_();
		Player player = context.m_43723_();
		// origin is the space next to the clicked face, where fire or a portal would start.
		BlockPos origin = clicked.m_121945_(face);

		// Short-circuit order: the clicked block is tried only if origin fails, and a lit portal
		// skips blue fire entirely.
		if (CorruptedPortalIgniter.tryIgnite(level, origin) || CorruptedPortalIgniter.tryIgnite(level, clicked))
		{
			finishUse(context, level, origin, player);
			return InteractionResult.SUCCESS;
		}

		int placed = 0;
		// Bottom-up order matters: a cell is supported by blue fire placed just below it, so one
		// use can build a column of three.
		for (int i = 0; i < 3; i++)
		{
			if (tryPlaceBlueFire(level, origin.m_6630_(i)))
				placed++;
		}

		// FAIL plays no sound and costs no durability.
		if (placed == 0)
			return InteractionResult.FAIL;

		if (level.f_46443_)
			spawnFlintSteelParticles(level, origin);

		finishUse(context, level, origin, player);
		return InteractionResult.SUCCESS;
	}

	private static void finishUse(UseOnContext context, Level level, BlockPos origin, Player player)
	{
		// With a random float in [0,1), the pitch falls in [0.8,1.2).
		level.m_5594_(player, origin, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
		if (player != null && !player.m_150110_().f_35937_)
		{
			ItemStack stack = context.m_43722_();
			stack.m_41622_(1, player, holder -> holder.m_21190_(context.m_43724_()));
		}
	}

	private static boolean tryPlaceBlueFire(Level level, BlockPos pos)
	{
		// A cell failing the level check is rejected before its support is looked at.
		if (!level.m_46859_(pos))
			return false;

		BlockState below = level.m_8055_(pos.m_7495_());
		// Blue fire counts as support, which is what lets fire stack on fire.
		boolean supported = below.m_280296_() || below.m_60815_() || below.m_60713_(ModBlocks.BLUE_FIRE.get());
		if (!supported)
			return false;

		// Flag 3 combines a neighbour update with sending the change to clients.
		level.m_7731_(pos, ModBlocks.BLUE_FIRE.get().m_49966_(), 3);
		return true;
	}

	private static void spawnFlintSteelParticles(Level level, BlockPos pos)
	{
		Vec3 center = Vec3.m_82539_(pos);
		for (Direction dir : Direction.Plane.HORIZONTAL)
		{
			// Four particles, one per horizontal direction, each a quarter block out along that
			// direction and a quarter block up, drifting up at 0.02.
			Vec3 offset = Vec3.m_82528_(dir.m_122436_()).m_82490_(0.25D);
			level.m_7106_(ParticleTypes.f_123755_, center.f_82479_ + offset.f_82479_, center.f_82480_ + 0.25D, center.f_82481_ + offset.f_82481_, 0.0D, 0.02D, 0.0D);
		}
	}
}
