/*
 * Maps each symbiont skill to the Wither Storm mod's spell type of the same name. Each call looks
 * up the value held under that name when it runs.
 */
package github.com.gengyoubo.mdws.common.entity;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSymbiontSpellTypes;

public enum SymbiontSkill {
    EVOKER_FANGS,
    SHULKER_BULLETS,
    ARROWS,
    SMASH,
    FIRE_BALLS,
    WITHER_SKULLS,
    PULL,
    THROWING,
    BOMBING,
    PULSE;

    public SpellType spellType() {
        // The switch covers all ten constants with no default, so adding a constant without a case
        // fails to compile, which keeps the mapping complete.
        return switch (this) {
            case EVOKER_FANGS -> WitherStormModSymbiontSpellTypes.EVOKER_FANGS.get();
            case SHULKER_BULLETS -> WitherStormModSymbiontSpellTypes.SHULKER_BULLETS.get();
            case ARROWS -> WitherStormModSymbiontSpellTypes.ARROWS.get();
            case SMASH -> WitherStormModSymbiontSpellTypes.SMASH.get();
            case FIRE_BALLS -> WitherStormModSymbiontSpellTypes.FIRE_BALLS.get();
            case WITHER_SKULLS -> WitherStormModSymbiontSpellTypes.WITHER_SKULLS.get();
            case PULL -> WitherStormModSymbiontSpellTypes.PULL.get();
            case THROWING -> WitherStormModSymbiontSpellTypes.THROWING.get();
            case BOMBING -> WitherStormModSymbiontSpellTypes.BOMBING.get();
            case PULSE -> WitherStormModSymbiontSpellTypes.PULSE.get();
        };
    }
}
