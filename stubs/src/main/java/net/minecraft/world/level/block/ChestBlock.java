// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A chest: its block entity holds 27 slots. */
public class ChestBlock extends Block implements EntityBlock {
    private BlockEntityType<ChestBlockEntity> type;

    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Opening the chest: a chest still holding a loot table is filled from it for the player. (Its menu is not stood in.) */
    @Override
    public net.minecraft.world.InteractionResult m_6227_(BlockState state, net.minecraft.world.level.Level level, BlockPos pos, net.minecraft.world.entity.player.Player player,
                                                        net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ChestBlockEntity chest) chest.unpackLootTable(player);
        return net.minecraft.world.InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        if (type == null) type = new BlockEntityType<>((p, s) -> new ChestBlockEntity(type, p, s), Set.of(this));
        return type.m_155264_(pos, state);
    }
}
