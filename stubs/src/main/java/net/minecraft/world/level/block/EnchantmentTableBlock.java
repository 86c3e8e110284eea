// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class EnchantmentTableBlock extends Block {
    public static final List<BlockPos> f_207902_ = BlockPos.m_121990_(new BlockPos(-2, 0, -2), new BlockPos(2, 1, 2))
            .filter(p -> Math.abs(p.m_123341_()) == 2 || Math.abs(p.m_123343_()) == 2).map(BlockPos::m_7949_).toList();

    private static final TagKey<Block> POWER_PROVIDERS = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "enchantment_power_provider"));

    public EnchantmentTableBlock(Properties properties) { super(properties); }

    /** Using the table opens its enchantment menu, which reads the shelves around this position. */
    @Override
    public net.minecraft.world.InteractionResult m_6227_(net.minecraft.world.level.block.state.BlockState state, Level level, BlockPos pos,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        if (level.f_46443_) return net.minecraft.world.InteractionResult.SUCCESS;
        player.m_5893_(new net.minecraft.world.MenuProvider() {
            // This stub always titles the menu with this key, whereas the game uses the table's
            // custom name when its block entity has one.
            @Override public net.minecraft.network.chat.Component m_5446_() { return net.minecraft.network.chat.Component.m_237115_("container.enchant"); }
            @Override public net.minecraft.world.inventory.AbstractContainerMenu m_7208_(int id, net.minecraft.world.entity.player.Inventory inventory,
                    net.minecraft.world.entity.player.Player p) {
                return new net.minecraft.world.inventory.EnchantmentMenu(id, inventory, net.minecraft.world.inventory.ContainerLevelAccess.m_39289_(level, pos));
            }
        });
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    public static boolean m_207909_(Level level, BlockPos table, BlockPos offset) {
        return level.m_8055_(table.m_121955_(offset)).m_204336_(POWER_PROVIDERS)
                && level.m_46859_(table.m_7918_(offset.m_123341_() / 2, offset.m_123342_(), offset.m_123343_() / 2));
    }
}
