/*
 * Builds and marks Wither Storm entities used as a player's morph shape: each one gets a tag and a
 * persistent flag, has its AI switched off, and copies the player's pose. createWitherStormMorph
 * marks new storms through markAvatarMorph. On the first marking only, markAvatarMorph also gives
 * the storm a command block appearance taken from the overworld's storm escape data.
 * shouldDisableAi reads back either marker, and syncWithPlayerPose copies position and rotation
 * fields from the player each time it runs.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

public final class StormAvatarMorphEntities {
    public static final ResourceLocation WITHER_STORM_ID = ResourceLocation.fromNamespaceAndPath("witherstormmod", "wither_storm");

    private static final String AVATAR_MORPH_TAG = "mdws_storm_avatar_morph";
    private static final String DISABLE_AI_KEY = "mdws:storm_avatar_disable_ai";

    private StormAvatarMorphEntities() {
    }

    /**
     * Returns null when the entity type yields no entity; otherwise the storm is already marked
     * and AI-disabled before the caller receives it.
     */
    public static WitherStormEntity createWitherStormMorph(ServerLevel level) {
        WitherStormEntity storm = WitherStormModEntityTypes.WITHER_STORM.get().m_20615_(level);
        if (storm == null) {
            return null;
        }
        markAvatarMorph(storm);
        return storm;
    }

    private static CommandBlockAppearance resolveAppearance(ServerLevel level) {
        // Reads the saved data from the overworld rather than the given level, so a storm created
        // in another dimension still takes the active escape's appearance; if the overworld is
        // absent, or the data is missing or inactive, IMPULSE is used.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        return data != null && data.isActive() ? data.getActiveCommandBlockAppearance() : CommandBlockAppearance.IMPULSE;
    }

    public static void markAvatarMorph(Entity entity) {
        // Records whether either marker existed before they are written below, so that a storm
        // marked a second time keeps the appearance it already has instead of being reassigned.
        boolean wasAvatarMorph = entity.m_19880_().contains(AVATAR_MORPH_TAG)
            || entity.getPersistentData().m_128471_(DISABLE_AI_KEY);
        // Both the tag and the persistent flag are written, so shouldDisableAi recognises the
        // entity by either one.
        entity.m_20049_(AVATAR_MORPH_TAG);
        entity.getPersistentData().m_128379_(DISABLE_AI_KEY, true);
        disableAi(entity);
        // The appearance is set only on the first marking, and only for a Wither Storm in a server
        // level that implements the appearance holder interface.
        if (!wasAvatarMorph
            && entity instanceof WitherStormEntity
            && entity.m_9236_() instanceof ServerLevel level
            && entity instanceof CommandBlockAppearanceHolder holder) {
            holder.mdws$setCommandBlockAppearance(resolveAppearance(level));
        }
    }

    public static boolean shouldDisableAi(Entity entity) {
        return entity.m_19880_().contains(AVATAR_MORPH_TAG) || entity.getPersistentData().m_128471_(DISABLE_AI_KEY);
    }

    /**
     * Entities that are not Mob instances are left unchanged.
     */
    public static void disableAi(Entity entity) {
        if (entity instanceof Mob mob) {
            mob.m_21557_(true);
        }
    }

    public static void syncWithPlayerPose(Player player, WitherStormEntity storm) {
        disableAi(storm);
        storm.m_21557_(true);
        // Position and each rotation field are copied straight from the player, and the storm's
        // separate body X rotation is then forced to zero.
        storm.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        storm.f_19854_ = player.f_19854_;
        storm.f_19855_ = player.f_19855_;
        storm.f_19856_ = player.f_19856_;
        storm.m_146922_(player.m_146908_());
        storm.f_19859_ = player.f_19859_;
        storm.f_20883_ = player.f_20883_;
        storm.f_20884_ = player.f_20884_;
        storm.m_5616_(player.m_6080_());
        storm.f_20886_ = player.f_20886_;
        storm.m_146926_(player.m_146909_());
        storm.f_19860_ = player.f_19860_;
        storm.setXBodyRot(0.0F);
    }
}
