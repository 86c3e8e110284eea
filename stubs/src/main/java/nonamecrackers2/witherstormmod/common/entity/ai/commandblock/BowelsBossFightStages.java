// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.commandblock;

public class BowelsBossFightStages {
    public static final int STAGE_COUNT = 20;
}
