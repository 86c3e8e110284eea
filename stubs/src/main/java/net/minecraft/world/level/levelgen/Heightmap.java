// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static final TagKey<Block> LEAVES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "leaves"));
    private static final Predicate<BlockState> BLOCKS_MOTION = s -> !s.m_60795_() && s.m_60734_().properties().hasCollision || !s.m_60819_().m_76178_();

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.m_60795_()), WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR_WG(s -> !s.m_60795_() && s.m_60734_().properties().hasCollision), OCEAN_FLOOR(s -> !s.m_60795_() && s.m_60734_().properties().hasCollision),
        /**
         * Leaves are recognised by the minecraft:leaves tag here, while Minecraft tests for its
         * leaves block class.
         */
        MOTION_BLOCKING(s -> BLOCKS_MOTION.test(s)), MOTION_BLOCKING_NO_LEAVES(s -> BLOCKS_MOTION.test(s) && !s.m_204336_(LEAVES));

        private final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> m_64299_() { return opaque; }
    }
}
