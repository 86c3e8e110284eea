/*
 * Makes an equipable head item that handles its use through Equipable's shared helper and draws
 * itself with a WitherStormSkullItemRenderer on the client.
 */
package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.client.renderer.item.WitherStormSkullItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class WitherStormSkullItem extends Item implements Equipable {
    public WitherStormSkullItem(Properties properties) {
        super(properties);
    }

    @Override
    public EquipmentSlot m_40402_() {
        // Fixed to HEAD for every stack.
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Use is handed entirely to Equipable's static m_269277_, passing this item along with the
        // level, player and hand.
        return m_269277_(this, level, player, hand);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The three lines are added in a fixed order, and the parent's tooltip lines are never
        // added.
        tooltip.add(Component.m_237115_("tooltip.mdws.wither_storm_skull.use").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.mdws.wither_storm_skull.cooldown").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.mdws.wither_storm_skull.recipe").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Forge requests client extensions here. The anonymous extension creates one
        // WitherStormSkullItemRenderer when it is built and returns that same instance from every
        // getCustomRenderer call.
        consumer.accept(new IClientItemExtensions() {
            private final BlockEntityWithoutLevelRenderer renderer = new WitherStormSkullItemRenderer();

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return renderer;
            }
        });
    }
}
