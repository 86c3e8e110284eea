/*
 * Defines the symbiont skill cards that fill a ten-slot loadout, each with a point cost. Ten cards
 * wrap an existing SymbiontSkill and form the default loadout. The other twenty-five carry no
 * skill and count as having their own combat effect. Saved names come back through
 * fromSerializedName, and normalize turns any stored loadout into exactly ten distinct cards,
 * either by falling back to the defaults or by topping up first from the default list and then
 * from the available list.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.entity.SymbiontSkill;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public enum SymbiontSkillCard {
    EVOKER_FANGS(SymbiontSkill.EVOKER_FANGS, 1),
    SHULKER_BULLETS(SymbiontSkill.SHULKER_BULLETS, 2),
    ARROWS(SymbiontSkill.ARROWS, 1),
    SMASH(SymbiontSkill.SMASH, 3),
    FIRE_BALLS(SymbiontSkill.FIRE_BALLS, 3),
    WITHER_SKULLS(SymbiontSkill.WITHER_SKULLS, 2),
    PULL(SymbiontSkill.PULL, 2),
    THROWING(SymbiontSkill.THROWING, 2),
    BOMBING(SymbiontSkill.BOMBING, 3),
    PULSE(SymbiontSkill.PULSE, 2),

    CORRUPTED_WARDEN(18),
    ENHANCED_WITHER_MISSILE(1),
    CORRUPTED_VEXES(5),
    WITHER_SKELETONS(9),
    CORRUPTED_EVOKERS(4),
    DRAGON_BREATH(8),
    CORRUPTED_CHARGED_CREEPER(13),
    DAMAGING_FIREWORKS(1),
    TNT(1),
    SUPER_TNT(12),
    CORRUPTED_SONIC_BOOM(4),
    CORRUPTED_CREEPER_CLUSTER(6),
    OBSIDIAN_WATER_PRISON(9),
    OBSIDIAN_ANVIL_PRISON(11),
    OBSIDIAN_LAVA_PRISON(18),
    POWDER_SNOW_TRAP(5),
    LAVA_COBWEB_TRAP(16),
    NEGATIVE_EFFECT_MIX(14),
    SCRAMBLE_INVENTORY(10),
    LIGHTNING_STRIKE(1),
    BLOCK_CLUSTER_THROW(7),
    BLUE_WITHER_SKULL(2),
    SELF_DESTRUCT_SHOCK(3),
    POSITION_SWAP(5),
    TENTACLES(15);

    public static final int SLOT_COUNT = 10;
    /**
     * The points of the ten default cards add up to this value: 1+2+1+3+3+2+2+2+3+2 = 21.
     */
    public static final int DEFAULT_POINTS = 21;

    /**
     * Null for every card built with the points-only constructor.
     */
    private final SymbiontSkill originalSkill;
    private final int points;

    SymbiontSkillCard(int points) {
        this(null, points);
    }

    SymbiontSkillCard(SymbiontSkill originalSkill, int points) {
        this.originalSkill = originalSkill;
        this.points = points;
    }

    public int points() {
        return points;
    }

    public SymbiontSkill originalSkill() {
        return originalSkill;
    }

    /**
     * Each declared constant meets one side of this test: the ten skill-backed cards have
     * originalSkill set, and every other card has a custom effect.
     */
    public boolean isImplemented() {
        return originalSkill != null || hasCustomCombatEffect();
    }

    public boolean hasCustomCombatEffect() {
        return switch (this) {
            case EVOKER_FANGS, SHULKER_BULLETS, ARROWS, SMASH, FIRE_BALLS, WITHER_SKULLS, PULL, THROWING, BOMBING, PULSE -> false;
            default -> true;
        };
    }

    public String translationKey() {
        // Example: POWDER_SNOW_TRAP gives screen.mdws.symbiont_skill.powder_snow_trap.
        return "screen.mdws.symbiont_skill." + name().toLowerCase();
    }

    public static SymbiontSkillCard fromSerializedName(String name) {
        // CORRUPTED_VINDICATOR has no constant and is read as CORRUPTED_WARDEN. Any other unknown
        // name makes valueOf throw IllegalArgumentException, and null makes it throw
        // NullPointerException.
        if ("CORRUPTED_VINDICATOR".equals(name)) return CORRUPTED_WARDEN;
        return valueOf(name);
    }

    public static List<SymbiontSkillCard> defaults() {
        return List.of(
                EVOKER_FANGS, SHULKER_BULLETS, ARROWS, SMASH, FIRE_BALLS,
                WITHER_SKULLS, PULL, THROWING, BOMBING, PULSE
        );
    }

    public static List<SymbiontSkillCard> availableCards() {
        return List.of(
                CORRUPTED_WARDEN, ENHANCED_WITHER_MISSILE, CORRUPTED_VEXES, WITHER_SKELETONS, CORRUPTED_EVOKERS,
                DRAGON_BREATH, CORRUPTED_CHARGED_CREEPER, DAMAGING_FIREWORKS, TNT, SUPER_TNT,
                CORRUPTED_SONIC_BOOM, CORRUPTED_CREEPER_CLUSTER, OBSIDIAN_WATER_PRISON, OBSIDIAN_ANVIL_PRISON,
                OBSIDIAN_LAVA_PRISON, POWDER_SNOW_TRAP, LAVA_COBWEB_TRAP, NEGATIVE_EFFECT_MIX,
                SCRAMBLE_INVENTORY, LIGHTNING_STRIKE, BLOCK_CLUSTER_THROW, BLUE_WITHER_SKULL,
                SELF_DESTRUCT_SHOCK, POSITION_SWAP, TENTACLES
        );
    }

    public static List<SymbiontSkillCard> normalize(List<SymbiontSkillCard> cards) {
        // A null list, a list whose size is not exactly SLOT_COUNT, or a list with a null entry is
        // replaced wholesale by the defaults.
        if (cards == null || cards.size() != SLOT_COUNT || cards.stream().anyMatch(card -> card == null)) {
            return defaults();
        }

        LinkedHashSet<SymbiontSkillCard> distinct = new LinkedHashSet<>(cards);
        // With no duplicates, the caller's order is kept in an immutable copy.
        if (distinct.size() == SLOT_COUNT) return List.copyOf(cards);

        // Duplicates keep their first position, and the missing slots are filled from the defaults
        // in order, then from availableCards. Example: the defaults with PULSE replaced by a
        // second ARROWS give nine distinct cards, so PULSE is appended as the tenth. The two lists
        // together hold all thirty-five cards, so ten is always reached.
        List<SymbiontSkillCard> repaired = new ArrayList<>(distinct);
        addMissingCards(repaired, distinct, defaults());
        addMissingCards(repaired, distinct, availableCards());
        return List.copyOf(repaired);
    }

    private static void addMissingCards(List<SymbiontSkillCard> result, LinkedHashSet<SymbiontSkillCard> distinct, List<SymbiontSkillCard> candidates) {
        for (SymbiontSkillCard card : candidates) {
            // distinct is shared across both calls, so a card added from the defaults is skipped
            // when the available list is scanned.
            if (result.size() == SLOT_COUNT) return;
            if (distinct.add(card)) result.add(card);
        }
    }
}
