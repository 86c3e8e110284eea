/*
 * Client-side hook that registers an updater for Wither Storm shapes during client setup, but only
 * when Woodwalkers is loaded. register must be called with the mod event bus so that onClientSetup
 * runs. The updater binds the missile ability, turns off the shape's AI, sets the render flag and
 * copies the player's pose. The getters return null or -1 when Woodwalkers is absent or the
 * current shape is not a Wither Storm.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

import tocraft.walkers.api.PlayerShape;
import tocraft.walkers.api.model.EntityUpdaters;

public final class WoodwalkersStormAvatarClientCompat {
    public static final String AVATAR_SHAPE_RENDER_KEY = "mdws:storm_avatar_shape";

    private WoodwalkersStormAvatarClientCompat() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(WoodwalkersStormAvatarClientCompat::onClientSetup);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        if (!ModList.get().isLoaded("walkers")) {
            return;
        }
        // Registration is queued with enqueueWork, so it runs on the main thread rather than
        // during parallel setup.
        event.enqueueWork(() -> EntityUpdaters.register(
            WitherStormModEntityTypes.WITHER_STORM.get(),
            (player, entity) -> updateWitherStormShape(player, (WitherStormEntity) entity)
        ));
    }

    /**
     * Returns -1 as the "no storm shape" value; valid phases come from the storm itself.
     */
    public static int getCurrentWitherStormShapePhase(Player player) {
        WitherStormEntity storm = getCurrentWitherStormShape(player);
        return storm != null ? storm.getPhase() : -1;
    }

    public static WitherStormEntity getCurrentWitherStormShape(Player player) {
        if (!ModList.get().isLoaded("walkers") || !(PlayerShape.getCurrentShape(player) instanceof WitherStormEntity storm)) {
            return null;
        }
        return storm;
    }

    private static void updateWitherStormShape(Player player, WitherStormEntity storm) {
        WoodwalkersStormAvatarAbilityCompat.ensureRegisteredFor(storm);
        StormAvatarMorphEntities.disableAi(storm);
        storm.m_21557_(true);
        // The key is public, so other code can test this flag to recognise an avatar shape.
        storm.getPersistentData().m_128379_(AVATAR_SHAPE_RENDER_KEY, true);
        StormAvatarMorphClientCompat.syncClientStormPose(player, storm);
    }
}
