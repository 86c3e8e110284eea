// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;

public final class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    // True when nothing cancels the LivingDestroyBlockEvent posted on the Forge bus.
    public static boolean onEntityDestroyBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        return !MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(entity, pos, state));
    }

    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                                 SpawnGroupData spawnData, CompoundTag spawnTag) {
        // No event is posted here; Forge first posts MobSpawnEvent.FinalizeSpawn, whose listeners
        // may change these arguments or cancel the call.
        return mob.m_6518_(level, difficulty, spawnType, spawnData, spawnTag);
    }
}
