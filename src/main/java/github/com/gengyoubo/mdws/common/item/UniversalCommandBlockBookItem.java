/*
 * An item that stores a bonus given at construction, exposes it through getBonus and shows a
 * four-line tooltip only when that bonus is above zero.
 */
package github.com.gengyoubo.mdws.common.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class UniversalCommandBlockBookItem extends Item {
    /**
     * Besides getBonus, this value decides whether the tooltip shows anything.
     */
    private final double bonus;

    public UniversalCommandBlockBookItem(Properties properties, double bonus) {
        super(properties);
        this.bonus = bonus;
    }

    public double getBonus() {
        return this.bonus;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Returns true for every stack, whatever data the stack holds.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // A zero or negative bonus leaves the tooltip with no lines from this item, because the
        // parent is never called either.
        if (this.bonus <= 0.0D) {
            return;
        }

        tooltip.add(Component.m_237115_("tooltip.mdws.universal_command_block_book.use").m_130940_(ChatFormatting.GRAY));
        // Both format arguments are the bonus truncated to long, e.g. 3.75 becomes 3.
        tooltip.add(Component.m_237110_(
                "tooltip.mdws.universal_command_block_book.attributes",
                (long) this.bonus,
                (long) this.bonus
        ).m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.mdws.universal_command_block_book.damage")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.mdws.universal_command_block_book.cost")
                .m_130940_(ChatFormatting.GREEN));
    }
}
