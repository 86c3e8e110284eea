// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import nonamecrackers2.witherstormmod.common.init.WitherStormModBlockEntityTypes;

public class SuperBeaconBlockEntity extends BlockEntity {
    public static final int RESUMMON_TIME = 200;
    private int resummonTicks;
    private boolean isDoingResummoning;
    private EntityType<?> resummoningEntity;
    private CompoundTag resummonNbt;
    private boolean animating;

    public SuperBeaconBlockEntity(BlockPos pos, BlockState state) {
        super(WitherStormModBlockEntityTypes.SUPER_BEACON.get(), pos, state);
    }

    public void startResummoning(EntityType<?> type, CompoundTag nbt) {
        this.resummoningEntity = type;
        this.resummonNbt = nbt;
        this.resummonTicks = 0;
        this.isDoingResummoning = true;
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SuperBeaconBlockEntity beacon) {
        beacon.tick();
    }

    public void tick() {
        if (!isDoingResummoning || !(m_58904_() instanceof ServerLevel level)) return;
        resummonTicks++;
        if (resummonTicks == 1) activateResummonAnimation();
        if (resummonTicks >= RESUMMON_TIME) {
            BlockPos pos = m_58899_();
            Entity entity = null;
            if (resummoningEntity != null && resummonNbt != null) {
                entity = resummoningEntity.m_20615_(level);
                if (entity != null) {
                    entity.m_20258_(resummonNbt);
                    entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
                    if (!((Level) level).addFreshEntity(entity)) entity = null;
                }
            } else if (resummoningEntity != null) {
                entity = resummoningEntity.spawn(level, pos.m_7494_(), MobSpawnType.MOB_SUMMONED);
            }
            isDoingResummoning = false;
            resummoningEntity = null;
            resummonNbt = null;
            resummonTicks = 0;
            animating = false;
            if (entity != null) ((Level) level).removeBlock(pos, false);
            m_6596_();
        }
    }

    public void activateResummonAnimation() {
        animating = true;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        saveAdditional(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        load(tag);
    }

    protected void saveAdditional(CompoundTag tag) {
        tag.m_128405_("ResummonTicks", resummonTicks);
        tag.m_128379_("IsDoingResummoning", isDoingResummoning);
        if (resummoningEntity != null) tag.m_128359_("ResummoningEntity", ForgeRegistries.ENTITY_TYPES.getKey(resummoningEntity).toString());
        if (resummonNbt != null) tag.m_128365_("ResummonNbt", resummonNbt);
    }

    public void load(CompoundTag tag) {
        resummonTicks = tag.m_128451_("ResummonTicks");
        isDoingResummoning = tag.m_128471_("IsDoingResummoning");
        resummoningEntity = tag.m_128441_("ResummoningEntity") ? ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(tag.m_128461_("ResummoningEntity"))) : null;
        resummonNbt = tag.m_128441_("ResummonNbt") ? tag.m_128469_("ResummonNbt") : null;
    }
}
