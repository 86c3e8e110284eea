/*
 * Adds pet rules on top of the Wither Storm mod's entity, keeping the extra state on each storm
 * through PetWitherStormHolder. initialize turns a storm into a quiet, owned phase-0 pet. The
 * stored feed count drives growth: applyGrowthFromFeedCount derives the phase from it, up to a cap
 * set by the unlock flags (5 by default, 6 after the phase-six unlock, 7 after the phase-seven
 * unlock). The menu helpers open a screen and write a snapshot of these values into the opening
 * buffer.
 */
package github.com.gengyoubo.mdws.common.entity;

import github.com.gengyoubo.mdws.common.item.SmallFormidibombTreatItem;
import github.com.gengyoubo.mdws.common.menu.PetWitherStormMenu;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class PetWitherStorms {
    public static final float SCALE = 0.1F;
    public static final int INITIAL_PHASE = 0;
    /**
     * Phase caps for each unlock state; getMaxPhase chooses one of these three.
     */
    public static final int DEFAULT_MAX_PHASE = 5;
    public static final int UNLOCKED_MAX_PHASE = 6;
    public static final int PHASE_SEVEN_MAX_PHASE = 7;

    /**
     * Feeding sounds; each call picks one at random.
     */
    private static final SoundEvent[] FEED_SOUNDS = new SoundEvent[] {
            SoundEvents.f_12554_,
            SoundEvents.f_12557_,
            SoundEvents.f_12558_
    };

    private PetWitherStorms() {
    }

    public static boolean isPet(WitherStormEntity storm) {
        return ((PetWitherStormHolder) storm).mdws$isPetWitherStorm();
    }

    public static boolean isPetOwner(WitherStormEntity storm, Player player) {
        UUID owner = ((PetWitherStormHolder) storm).mdws$getPetOwner();
        // A storm with no recorded owner counts as owned by every player.
        return owner == null || owner.equals(player.m_20148_());
    }

    public static boolean isGrowthFood(ItemStack stack) {
        // Any non-empty stack of a block item counts as growth food.
        return !stack.m_41619_() && stack.m_41720_() instanceof BlockItem;
    }

    public static boolean isPhaseSixTreat(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof SmallFormidibombTreatItem;
    }

    /**
     * Same test as isPhaseSixTreat. Which unlock a treat gives depends on the storm's state,
     * checked in canUsePhaseSixTreat and canUsePhaseSevenTreat.
     */
    public static boolean isPhaseSevenTreat(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof SmallFormidibombTreatItem;
    }

    public static int getMaxPhase(WitherStormEntity storm) {
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        // The phase-seven flag wins even when the phase-six flag is false, giving 7; otherwise the
        // cap is 6 or 5.
        if (pet.mdws$isPetPhaseSevenUnlocked()) {
            return PHASE_SEVEN_MAX_PHASE;
        }
        return pet.mdws$isPetPhaseSixUnlocked() ? UNLOCKED_MAX_PHASE : DEFAULT_MAX_PHASE;
    }

    public static boolean canUsePhaseSixTreat(WitherStormEntity storm) {
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        // Only a pet at exactly phase 5 with phase six still locked qualifies, so the treat cannot
        // skip a phase.
        return isPet(storm)
                && storm.getPhase() == DEFAULT_MAX_PHASE
                && !pet.mdws$isPetPhaseSixUnlocked();
    }

    public static boolean unlockPhaseSix(WitherStormEntity storm) {
        if (!canUsePhaseSixTreat(storm)) {
            return false;
        }
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        pet.mdws$setPetPhaseSixUnlocked(true);
        // Re-derives the phase under the new cap of 6; a feed count already past the phase-5
        // threshold moves the pet to phase 6 at once.
        applyGrowthFromFeedCount(storm);
        return true;
    }

    public static boolean canUsePhaseSevenTreat(WitherStormEntity storm) {
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        // Needs phase 6 with phase six unlocked and phase seven still locked.
        return isPet(storm)
                && storm.getPhase() == UNLOCKED_MAX_PHASE
                && pet.mdws$isPetPhaseSixUnlocked()
                && !pet.mdws$isPetPhaseSevenUnlocked();
    }

    public static boolean unlockPhaseSeven(WitherStormEntity storm) {
        if (!canUsePhaseSevenTreat(storm)) {
            return false;
        }
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        pet.mdws$setPetPhaseSevenUnlocked(true);
        applyGrowthFromFeedCount(storm);
        return true;
    }

    public static boolean canEnterInternalSpace(WitherStormEntity storm) {
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        // Needs both the phase-seven flag and a phase of at least 7.
        return isPet(storm) && pet.mdws$isPetPhaseSevenUnlocked() && storm.getPhase() >= PHASE_SEVEN_MAX_PHASE;
    }

    public static boolean advanceWithMagicSnack(WitherStormEntity storm) {
        // Non-pets and pets already at phase 7 are refused with no change.
        if (!isPet(storm) || storm.getPhase() >= PHASE_SEVEN_MAX_PHASE) {
            return false;
        }

        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        int nextPhase = storm.getPhase() + 1;
        // The unlock flags are set before growth so that getMaxPhase stops capping at the old
        // limit; for example, going from phase 5 to 6 unlocks phase six and raises the cap from 5
        // to 6.
        if (nextPhase >= 6) {
            pet.mdws$setPetPhaseSixUnlocked(true);
        }
        if (nextPhase >= PHASE_SEVEN_MAX_PHASE) {
            pet.mdws$setPetPhaseSevenUnlocked(true);
        }

        // Raises the feed count to the amount needed to leave phase nextPhase-1 and never lowers
        // it. Growth then counts thresholds from phase 0, so from phase 2 the feed reaches the
        // phase-2 amount and, if the amounts rise with phase, the pet lands on 3.
        int requiredFeed = storm.getConsumptionAmountForPhase(nextPhase - 1);
        pet.mdws$setPetFeedCount(Math.max(pet.mdws$getPetFeedCount(), requiredFeed));
        applyGrowthFromFeedCount(storm);
        // Reports whether the phase really reached nextPhase instead of assuming it did.
        return storm.getPhase() >= nextPhase;
    }

    public static void playFeedingSound(WitherStormEntity storm) {
        if (storm.m_9236_() instanceof ServerLevel level) {
            // The random index is below the array length (0 to 2), and the pitch spreads from 0.9
            // toward 1.1.
            SoundEvent sound = FEED_SOUNDS[storm.m_217043_().m_188503_(FEED_SOUNDS.length)];
            float pitch = 0.9F + storm.m_217043_().m_188501_() * 0.2F;
            level.m_6263_(
                    null,
                    storm.m_20185_(),
                    storm.m_20186_(),
                    storm.m_20189_(),
                    sound,
                    SoundSource.HOSTILE,
                    0.7F,
                    pitch
            );
            // Spawns one particle 0.15 above eye height, with zero spread and speed.
            level.m_8767_(ParticleTypes.f_123750_, storm.m_20185_(), storm.m_20188_() + 0.15D, storm.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Overwrites the owner but keeps an existing space id, so the internal-space link survives a
     * second call. The feed count is not reset here. Both unlock flags are cleared and the phase
     * drops to 0.
     */
    public static void initialize(WitherStormEntity storm, Player owner) {
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        pet.mdws$setPetOwner(owner.m_20148_());
        if (pet.mdws$getPetSpaceId() == null) {
            pet.mdws$setPetSpaceId(UUID.randomUUID());
        }
        pet.mdws$setPetWitherStorm(true);
        pet.mdws$setPetPhaseSixUnlocked(false);
        pet.mdws$setPetPhaseSevenUnlocked(false);
        storm.setPhase(INITIAL_PHASE);
        storm.setConsumedEntities(0);
        storm.setStartingInvulnerableTicks(0);
        storm.setInvulnerableTicks(0);
        // Heals the storm to full health. The lines after this turn off gravity, chunk loading,
        // body parts, looping and global sounds, and consumption, and hide the boss bar.
        storm.m_21153_(storm.m_21233_());
        storm.m_20242_(true);
        storm.chunkloads = false;
        storm.partsEnabled = false;
        storm.shouldPlaySoundLoop = false;
        storm.shouldPlayGlobalSounds = false;
        storm.makeConsumptionLocked(true);
        storm.getBossInfo().ifPresent(event -> event.m_8321_(false));
    }

    public static int getMaxFeedCount(WitherStormEntity storm) {
        // The feed needed to finish the phase just below the cap, which is where growth stops.
        return storm.getConsumptionAmountForPhase(getMaxPhase(storm) - 1);
    }

    public static void applyGrowthFromFeedCount(WitherStormEntity storm) {
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        // Clamped to the max feed count, so extra feed cannot push growth past the cap.
        int feedCount = Math.min(pet.mdws$getPetFeedCount(), getMaxFeedCount(storm));
        int targetPhase = INITIAL_PHASE;
        int maxPhase = getMaxPhase(storm);
        // Counts the phase thresholds the feed meets, starting at phase 0 and stopping at the cap.
        // For example, with thresholds of 10, 20 and 40 for phases 0, 1 and 2 and a feed of 30,
        // phases 0 and 1 pass and phase 2 fails, so the result is phase 2.
        while (targetPhase < maxPhase && feedCount >= storm.getConsumptionAmountForPhase(targetPhase)) {
            targetPhase++;
        }
        if (storm.getPhase() != targetPhase) {
            storm.setPhase(targetPhase);
        }
        // Removes segments and syncs consumed entities to the clamped feed on every call, even
        // when the phase does not change.
        storm.removeSegments();
        storm.setConsumedEntities(feedCount);
    }

    public static void openMenu(ServerPlayer player, WitherStormEntity storm) {
        // The buffer holds the entity id, the internal-space flag, then the snapshot; whatever
        // decodes it must read the fields in this same order.
        NetworkHooks.openScreen(player, new PetMenuProvider(storm, false), buffer -> {
            buffer.m_130130_(storm.m_19879_());
            buffer.writeBoolean(false);
            writeMenuSnapshot(buffer, storm);
        });
    }

    public static void openInternalSpaceMenu(ServerPlayer player, WitherStormEntity storm) {
        NetworkHooks.openScreen(player, new PetMenuProvider(storm, true), buffer -> {
            buffer.m_130130_(storm.m_19879_());
            buffer.writeBoolean(true);
            writeMenuSnapshot(buffer, storm);
        });
    }

    private static void writeMenuSnapshot(FriendlyByteBuf buffer, WitherStormEntity storm) {
        PetWitherStormHolder pet = (PetWitherStormHolder) storm;
        int feed = pet.mdws$getPetFeedCount();
        // -1 marks a pet already at its cap. Otherwise this is the feed still missing for the
        // current phase's threshold, floored at 0; for example, a threshold of 40 with a feed of
        // 30 gives 10.
        int remaining = storm.getPhase() >= getMaxPhase(storm)
                ? -1
                : Math.max(0, storm.getConsumptionAmountForPhase(storm.getPhase()) - feed);
        buffer.m_130130_(storm.getPhase());
        buffer.m_130130_(feed);
        buffer.m_130130_(getMaxFeedCount(storm));
        buffer.m_130130_(remaining);
        buffer.writeBoolean(pet.mdws$isPetPhaseSixUnlocked());
        buffer.writeBoolean(pet.mdws$isPetPhaseSevenUnlocked());
        buffer.m_130130_(storm.m_19879_());
    }

    /**
     * Builds the server-side menu for this storm and passes the internal-space flag to it.
     */
    private record PetMenuProvider(WitherStormEntity storm, boolean internalSpace) implements MenuProvider {
        @Override
        public Component m_5446_() {
            // The title comes from a translation key, so clients show it in their own language.
            return Component.m_237115_("screen.mdws.pet_wither_storm.title");
        }

        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new PetWitherStormMenu(id, inventory, this.storm, this.internalSpace);
        }
    }
}
