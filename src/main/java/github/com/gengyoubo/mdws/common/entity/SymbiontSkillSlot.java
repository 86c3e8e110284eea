/*
 * Ten fixed skill slots, each constant carrying the skill it holds by default; constant order sets
 * slot order wherever values() is walked, as the loadout list does.
 */
package github.com.gengyoubo.mdws.common.entity;

public enum SymbiontSkillSlot {
    SKILL1(SymbiontSkill.EVOKER_FANGS),
    SKILL2(SymbiontSkill.SHULKER_BULLETS),
    SKILL3(SymbiontSkill.ARROWS),
    SKILL4(SymbiontSkill.SMASH),
    SKILL5(SymbiontSkill.FIRE_BALLS),
    SKILL6(SymbiontSkill.WITHER_SKULLS),
    SKILL7(SymbiontSkill.PULL),
    SKILL8(SymbiontSkill.THROWING),
    SKILL9(SymbiontSkill.BOMBING),
    SKILL10(SymbiontSkill.PULSE);

    private final SymbiontSkill defaultSkill;

    SymbiontSkillSlot(SymbiontSkill defaultSkill) {
        this.defaultSkill = defaultSkill;
    }

    public SymbiontSkill defaultSkill() {
        return this.defaultSkill;
    }
}
