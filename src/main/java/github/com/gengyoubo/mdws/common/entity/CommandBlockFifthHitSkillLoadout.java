/*
 * Builds the current fifth-hit skill list by asking the server config for the skill in each slot,
 * in slot order, and then draws one entry at random. The list is rebuilt on every pick, so a
 * config change takes effect at the next draw. A skill set in two slots is twice as likely to be
 * drawn.
 */
package github.com.gengyoubo.mdws.common.entity;

import github.com.gengyoubo.mdws.common.config.ModServerConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

public final class CommandBlockFifthHitSkillLoadout {
    private CommandBlockFifthHitSkillLoadout() {
    }

    public static List<CommandBlockFifthHitSkill> configuredSkills() {
        // Sized to the slot count, so the list holds one entry per slot.
        List<CommandBlockFifthHitSkill> skills = new ArrayList<>(CommandBlockFifthHitSkillSlot.values().length);
        for (CommandBlockFifthHitSkillSlot slot : CommandBlockFifthHitSkillSlot.values()) {
            skills.add(ModServerConfig.commandBlockFifthHitSkill(slot));
        }
        return skills;
    }

    public static CommandBlockFifthHitSkill pick(RandomSource random) {
        List<CommandBlockFifthHitSkill> skills = configuredSkills();
        // The list always has one entry per slot (four), so the bound is never zero and the random
        // index falls within it.
        return skills.get(random.m_188503_(skills.size()));
    }
}
