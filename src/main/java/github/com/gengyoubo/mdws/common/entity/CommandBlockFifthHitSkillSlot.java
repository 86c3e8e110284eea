/*
 * Defines the four configurable fifth-hit slots and pairs each with a default skill.
 */
package github.com.gengyoubo.mdws.common.entity;

public enum CommandBlockFifthHitSkillSlot {
    SKILL1(CommandBlockFifthHitSkill.CEILING_COLLAPSE),
    SKILL2(CommandBlockFifthHitSkill.CORRUPTED_MOB_FALL),
    SKILL3(CommandBlockFifthHitSkill.ACTIVATE_TENTACLES),
    SKILL4(CommandBlockFifthHitSkill.CORRUPTED_MOB_REINFORCEMENTS);

    /**
     * Default skill for this slot: the first four skills, one per slot in declaration order.
     */
    private final CommandBlockFifthHitSkill defaultSkill;

    CommandBlockFifthHitSkillSlot(CommandBlockFifthHitSkill defaultSkill) {
        this.defaultSkill = defaultSkill;
    }

    public CommandBlockFifthHitSkill defaultSkill() {
        return defaultSkill;
    }
}
