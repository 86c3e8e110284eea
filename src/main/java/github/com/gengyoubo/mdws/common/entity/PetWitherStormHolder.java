/*
 * Declares the pet state that a Wither Storm carries when cast to this type: the pet flag, owner
 * and internal-space UUIDs, feed count, and the phase-six and phase-seven unlock flags.
 * PetWitherStorms casts storms to this type for every read and write of that state.
 */
package github.com.gengyoubo.mdws.common.entity;

import java.util.UUID;

import javax.annotation.Nullable;

public interface PetWitherStormHolder {
    boolean mdws$isPetWitherStorm();

    void mdws$setPetWitherStorm(boolean value);

    @Nullable
    UUID mdws$getPetOwner();

    void mdws$setPetOwner(@Nullable UUID owner);

    @Nullable
    UUID mdws$getPetSpaceId();

    void mdws$setPetSpaceId(@Nullable UUID petSpaceId);

    int mdws$getPetFeedCount();

    void mdws$setPetFeedCount(int value);

    boolean mdws$isPetPhaseSixUnlocked();

    void mdws$setPetPhaseSixUnlocked(boolean value);

    boolean mdws$isPetPhaseSevenUnlocked();

    void mdws$setPetPhaseSevenUnlocked(boolean value);

    int mdws$addPetFeed(int amount);
}
