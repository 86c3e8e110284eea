/*
 * Client-side hook for the legacy Identity mod. Once client setup runs and that mod is loaded, it
 * registers an entity updater for the Wither Storm type. Each time the updater runs, it disables
 * the storm identity's AI, copies the player's position onto it and syncs its pose with the
 * player.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import draylar.identity.api.model.EntityUpdaters;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

@SuppressWarnings("removal")
public final class LegacyIdentityStormAvatarClientCompat {
	private LegacyIdentityStormAvatarClientCompat() {
	}

	public static void register(IEventBus modBus) {
		modBus.addListener(LegacyIdentityStormAvatarClientCompat::onClientSetup);
	}

	private static void onClientSetup(FMLClientSetupEvent event) {
		if (!ModList.get().isLoaded("identity")) {
			return;
		}

		event.enqueueWork(() -> EntityUpdaters.register((EntityType) WitherStormModEntityTypes.WITHER_STORM.get(),
				(player, morph) -> updateWitherStormIdentity(player, (WitherStormEntity) morph)));
	}

	private static void updateWitherStormIdentity(Player player, WitherStormEntity storm) {
		StormAvatarMorphEntities.disableAi(storm);
		storm.m_21557_(true);
		int syncedPhase = StormAvatarMorphClientCompat.getSyncedLocalAvatarPhase();
		// Only the local player's storm takes its phase from the client's synced value. A negative
		// synced value leaves the current phase alone.
		if (player == Minecraft.m_91087_().f_91074_ && syncedPhase >= 0 && storm.getPhase() != syncedPhase) {
			storm.setPhase(syncedPhase);
		}
		storm.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
		storm.f_19854_ = player.f_19854_;
		storm.f_19855_ = player.f_19855_;
		storm.f_19856_ = player.f_19856_;
		StormAvatarMorphClientCompat.syncClientStormPose(player, storm);
	}
}
