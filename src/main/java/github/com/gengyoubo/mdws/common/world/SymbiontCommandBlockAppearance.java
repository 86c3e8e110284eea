/*
 * Resolves which CommandBlockAppearance a symbiont uses, preferring an active run's saved setting
 * over its owner's and defaulting to IMPULSE.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

public final class SymbiontCommandBlockAppearance {
    private SymbiontCommandBlockAppearance() {
    }

    public static CommandBlockAppearance resolve(WitheredSymbiontEntity symbiont) {
        // The saved data is consulted only on a ServerLevel; elsewhere, resolution goes straight
        // to the owner.
        if (symbiont.m_9236_() instanceof ServerLevel level) {
            ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
            StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
            if (data != null && data.isActive()) {
                return data.getActiveCommandBlockAppearance();
            }
        }

        WitherStormEntity owner = symbiont.getOwner();
        // A null owner, or one that is not a CommandBlockAppearanceHolder, fails the instanceof
        // test and falls through to IMPULSE.
        if (owner instanceof CommandBlockAppearanceHolder holder) {
            return holder.mdws$getCommandBlockAppearance();
        }

        return CommandBlockAppearance.IMPULSE;
    }
}
