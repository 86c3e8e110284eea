/*
 * Using the item spawns a wither storm three blocks ahead of the player, lets PetWitherStorms set
 * it up, and consumes one item unless the player's abilities flag exempts them. On a successful
 * spawn it also awards a pet advancement criterion, but only to server players who have completed
 * the wither storm defeated advancement. When the level is not a ServerLevel, use returns early
 * with the stack unchanged and nothing spawns.
 */
package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

public final class PetWitherStormItem extends Item
{
	private static final ResourceLocation WITHER_STORM_DEFEATED = ResourceLocation.fromNamespaceAndPath("witherstormmod", "main/wither_storm_defeated");
	private static final ResourceLocation PET_WITHER_STORM_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("mdws", "main/pet_wither_storm");

	public PetWitherStormItem(Item.Properties properties)
	{
		super(properties);
	}

	@Override
	public boolean m_5812_(ItemStack stack)
	{
		return true;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
		ItemStack stack = player.m_21120_(hand);
		if (!(level instanceof ServerLevel serverLevel))
			return InteractionResultHolder.m_19092_(stack, true);

		// Entity creation can return null; the use then fails without consuming anything.
		WitherStormEntity storm = WitherStormModEntityTypes.WITHER_STORM.get().m_20615_(serverLevel);
		if (storm == null)
			return InteractionResultHolder.m_19100_(stack);

		// The player's position plus their look direction scaled to three blocks, lifted 1.25; a
		// player at (0, 64, 0) looking along +x gives (3, 65.25, 0).
		Vec3 spawnPosition = player.m_20182_().m_82549_(player.m_20154_().m_82490_(3.0D)).m_82520_(0.0D, 1.25D, 0.0D);
		storm.m_7678_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_, player.m_146908_(), 0.0F);
		// Setup runs before the entity is added, so it enters the level already configured.
		PetWitherStorms.initialize(storm, player);

		// If the level refuses the entity, the stack is kept and no advancement is awarded.
		if (!serverLevel.m_7967_(storm))
			return InteractionResultHolder.m_19100_(stack);

		if (player instanceof ServerPlayer serverPlayer)
			awardPetWitherStormAdvancement(serverPlayer);

		if (!player.m_150110_().f_35937_)
			stack.m_41774_(1);

		return InteractionResultHolder.m_19096_(stack);
	}

	private static void awardPetWitherStormAdvancement(ServerPlayer player)
	{
		// If either advancement is absent from the loaded data, the award is skipped without
		// error.
		Advancement defeated = player.f_8924_.m_129889_().m_136041_(WITHER_STORM_DEFEATED);
		Advancement petStorm = player.f_8924_.m_129889_().m_136041_(PET_WITHER_STORM_ADVANCEMENT);
		if (defeated == null || petStorm == null || !player.m_8960_().m_135996_(defeated).m_8193_())
			return;

		// A criterion name not defined in the pet advancement would grant nothing.
		player.m_8960_().m_135988_(petStorm, "summon_pet_wither_storm");
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag)
	{
		tooltip.add(Component.m_237115_("tooltip.mdws.pet_wither_storm.flavor").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.mdws.pet_wither_storm.use").m_130940_(ChatFormatting.DARK_GRAY));
	}
}
