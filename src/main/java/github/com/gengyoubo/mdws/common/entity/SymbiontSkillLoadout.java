/*
 * Reads one configured skill per slot, in slot order, and picks the symbiont's next spell at
 * random from that list, skipping every skill whose spell equals the current one.
 */
package github.com.gengyoubo.mdws.common.entity;

import github.com.gengyoubo.mdws.common.config.ModServerConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;

public final class SymbiontSkillLoadout {
    private SymbiontSkillLoadout() {
    }

    public static List<SymbiontSkill> configuredSkills() {
        List<SymbiontSkill> skills = new ArrayList<>(SymbiontSkillSlot.values().length);
        for (SymbiontSkillSlot slot : SymbiontSkillSlot.values()) {
            skills.add(ModServerConfig.symbiontSkill(slot));
        }
        return skills;
    }

    public static SpellType pickNextSpell(RandomSource random, SpellType currentSpell) {
        List<SymbiontSkill> available = configuredSkills();
        available.removeIf(skill -> skill.spellType() == currentSpell);
        if (available.isEmpty()) {
            // If every slot holds the current spell, the filter leaves the list empty, so the full
            // list is rebuilt and the current spell may repeat rather than indexing an empty list.
            available = configuredSkills();
        }
        return available.get(random.m_188503_(available.size())).spellType();
    }
}
