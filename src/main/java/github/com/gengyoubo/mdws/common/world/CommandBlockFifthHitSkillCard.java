/*
 * Defines the selectable cards, each wrapping a CommandBlockFifthHitSkill with a point value. A
 * loadout is SLOT_COUNT distinct cards, which normalize builds from any incoming list and
 * otherwise replaces with the defaults.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.entity.CommandBlockFifthHitSkill;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public enum CommandBlockFifthHitSkillCard {
    CEILING_COLLAPSE(CommandBlockFifthHitSkill.CEILING_COLLAPSE, 1),
    CORRUPTED_MOB_FALL(CommandBlockFifthHitSkill.CORRUPTED_MOB_FALL, 2),
    ACTIVATE_TENTACLES(CommandBlockFifthHitSkill.ACTIVATE_TENTACLES, 2),
    CORRUPTED_MOB_REINFORCEMENTS(CommandBlockFifthHitSkill.CORRUPTED_MOB_REINFORCEMENTS, 2),
    NOTHING(CommandBlockFifthHitSkill.NOTHING, 0),
    WEAK_FALLING_SYMBIONT(CommandBlockFifthHitSkill.WEAK_FALLING_SYMBIONT, 3),
    REVERSE_GRAVITY(CommandBlockFifthHitSkill.REVERSE_GRAVITY, 2),
    TRACTOR_BEAM(CommandBlockFifthHitSkill.TRACTOR_BEAM, 2);

    /**
     * This is the exact size of a loadout; normalize accepts no other length.
     */
    public static final int SLOT_COUNT = 4;

    private final CommandBlockFifthHitSkill skill;
    private final int points;

    CommandBlockFifthHitSkillCard(CommandBlockFifthHitSkill skill, int points) {
        this.skill = skill;
        this.points = points;
    }

    public CommandBlockFifthHitSkill skill() {
        return this.skill;
    }

    public int points() {
        return this.points;
    }

    public String translationKey() {
        // The key is built from the constant's lowercased name, for example
        // "screen.mdws.command_block_fifth_hit_skill.tractor_beam", so renaming a constant changes
        // its key.
        return "screen.mdws.command_block_fifth_hit_skill." + this.name().toLowerCase();
    }

    public static List<CommandBlockFifthHitSkillCard> defaults() {
        return List.of(CEILING_COLLAPSE, CORRUPTED_MOB_FALL, ACTIVATE_TENTACLES, CORRUPTED_MOB_REINFORCEMENTS);
    }

    // Duplicates are dropped and the free slots filled with unused cards in declaration order
    public static List<CommandBlockFifthHitSkillCard> normalize(List<CommandBlockFifthHitSkillCard> cards) {
        // A null list, a list of the wrong length (three cards, say) or any null entry is replaced
        // by the defaults outright.
        if (cards == null || cards.size() != SLOT_COUNT || cards.stream().anyMatch(card -> card == null)) {
            return defaults();
        }
        LinkedHashSet<CommandBlockFifthHitSkillCard> distinct = new LinkedHashSet<>(cards);
        // Four distinct cards come back in their given order.
        if (distinct.size() == SLOT_COUNT) {
            return List.copyOf(cards);
        }
        // For [TRACTOR_BEAM, TRACTOR_BEAM, NOTHING, NOTHING], the kept cards are TRACTOR_BEAM and
        // NOTHING, then CEILING_COLLAPSE and CORRUPTED_MOB_FALL are appended.
        List<CommandBlockFifthHitSkillCard> repaired = new ArrayList<>(distinct);
        for (CommandBlockFifthHitSkillCard card : values()) {
            if (repaired.size() == SLOT_COUNT) break;
            if (distinct.add(card)) repaired.add(card);
        }
        // Like defaults(), the result is an unmodifiable list.
        return List.copyOf(repaired);
    }
}
