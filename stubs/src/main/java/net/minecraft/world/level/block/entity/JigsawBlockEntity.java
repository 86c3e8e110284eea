// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class JigsawBlockEntity extends BlockEntity {
    private ResourceLocation name = new ResourceLocation("minecraft", "empty"), target = new ResourceLocation("minecraft", "empty");
    private ResourceKey<StructureTemplatePool> pool = ResourceKey.m_135785_(Registries.f_256948_, new ResourceLocation("minecraft", "empty"));
    private String finalState = "minecraft:air";

    /**
     * The type is null here, so m_58903_ gives null, where Minecraft's jigsaw has its registered
     * type.
     */
    public JigsawBlockEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

    public ResourceLocation m_59443_() { return target; }
    public ResourceKey<StructureTemplatePool> m_222765_() { return pool; }

    /** Jigsaw expansion is world generation, which the stand-in does not run. */
    public void generate(ServerLevel level, int maxDepth, boolean keepJigsaws) {}

    /**
     * Unlike Minecraft's, the joint setting is neither read nor written.
     */
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        name = new ResourceLocation(tag.m_128461_("name"));
        target = new ResourceLocation(tag.m_128461_("target"));
        pool = ResourceKey.m_135785_(Registries.f_256948_, new ResourceLocation(tag.m_128461_("pool")));
        finalState = tag.m_128461_("final_state");
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("name", name.toString());
        tag.m_128359_("target", target.toString());
        tag.m_128359_("pool", pool.m_135782_().toString());
        tag.m_128359_("final_state", finalState);
    }
}
