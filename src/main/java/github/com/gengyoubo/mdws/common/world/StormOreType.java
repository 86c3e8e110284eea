/*
 * Names the ore types the storm settings can tune, each with a string id, a label key and the
 * blocks that identify it. fromConfiguration classifies an ore configuration by its target blocks,
 * and byId restores a type from its stored string id.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public enum StormOreType {
    COAL("coal", "screen.mdws.storm_escape.ore.coal", Blocks.f_49997_, Blocks.f_152469_),
    IRON("iron", "screen.mdws.storm_escape.ore.iron", Blocks.f_49996_, Blocks.f_152468_),
    COPPER("copper", "screen.mdws.storm_escape.ore.copper", Blocks.f_152505_, Blocks.f_152506_),
    GOLD("gold", "screen.mdws.storm_escape.ore.gold", Blocks.f_49995_, Blocks.f_152467_),
    NETHER_GOLD("nether_gold", "screen.mdws.storm_escape.ore.nether_gold", Blocks.f_49998_),
    NETHER_QUARTZ("nether_quartz", "screen.mdws.storm_escape.ore.nether_quartz", Blocks.f_50331_),
    ANCIENT_DEBRIS("ancient_debris", "screen.mdws.storm_escape.ore.ancient_debris", Blocks.f_50722_),
    EMERALD("emerald", "screen.mdws.storm_escape.ore.emerald", Blocks.f_50264_, Blocks.f_152479_),
    DIAMOND("diamond", "screen.mdws.storm_escape.ore.diamond", Blocks.f_50089_, Blocks.f_152474_),
    REDSTONE("redstone", "screen.mdws.storm_escape.ore.redstone", Blocks.f_50173_, Blocks.f_152473_),
    LAPIS("lapis", "screen.mdws.storm_escape.ore.lapis", Blocks.f_50059_, Blocks.f_152472_);

    private final String id;
    private final String translationKey;
    private final Block[] blocks;

    /**
     * NETHER_GOLD, NETHER_QUARTZ and ANCIENT_DEBRIS pass one block and the others pass two;
     * matches compares blocks by identity against this array.
     */
    StormOreType(String id, String translationKey, Block... blocks) {
        this.id = id;
        this.translationKey = translationKey;
        this.blocks = blocks;
    }

    public String id() {
        return this.id;
    }

    public String translationKey() {
        return this.translationKey;
    }

    /**
     * An unknown id, including null because equals then fails, falls back to COAL instead of
     * failing.
     */
    public static StormOreType byId(String id) {
        for (StormOreType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }

        return COAL;
    }

    /**
     * Targets are checked in list order and types in declaration order, so the first target block
     * that any type claims decides. An empty target list or no match gives null, which the
     * generation rules treat as leaving the ore untouched.
     */
    public static StormOreType fromConfiguration(OreConfiguration configuration) {
        for (OreConfiguration.TargetBlockState target : configuration.f_161005_) {
            Block block = target.f_161033_.m_60734_();
            for (StormOreType type : values()) {
                if (type.matches(block)) {
                    return type;
                }
            }
        }

        return null;
    }

    private boolean matches(Block block) {
        for (Block candidate : this.blocks) {
            if (block == candidate) {
                return true;
            }
        }

        return false;
    }
}
