/*
 * Holds, for one player, the UUID of the storm they entered and that storm's command block
 * appearance, both captured together by enterStorm. clear resets both, and the getters return null
 * until the first entry.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.UUID;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.jetbrains.annotations.Nullable;

public final class PlayerStormContext {
    @Nullable
    private UUID stormUuid;
    @Nullable
    private CommandBlockAppearance appearance;

    public void enterStorm(WitherStormEntity storm) {
        this.stormUuid = storm.m_20148_();
        this.appearance = ((CommandBlockAppearanceHolder) storm).mdws$getCommandBlockAppearance();
    }

    public void clear() {
        this.stormUuid = null;
        this.appearance = null;
    }

    @Nullable
    public UUID getStormUuid() {
        return this.stormUuid;
    }

    @Nullable
    public CommandBlockAppearance getAppearance() {
        return this.appearance;
    }
}
