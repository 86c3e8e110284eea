// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.inventory;

import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

public class AnvilMenu extends ItemCombinerMenu {
    private final DataSlot cost = DataSlot.m_39401_();
    public int f_39000_;
    private String itemName;

    public AnvilMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.f_39287_);
    }

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId, inventory, access);
        m_38895_(cost);
    }

    public int m_39028_() {
        return cost.m_6501_();
    }

    public void setMaximumCost(int value) {
        cost.m_6422_(value);
    }

    public boolean m_39020_(String name) {
        this.itemName = name;
        if (m_38853_(2).m_6657_()) {
            ItemStack result = m_38853_(2).m_7993_();
            if (name == null || name.isBlank()) result.m_41787_();
            else result.m_41714_(Component.m_237113_(name));
        }
        createResult();
        return true;
    }

    @Override
    public void m_6640_() {
        createResult();
    }

    /**
     * This stub only merges enchantments and renames; unlike Minecraft it does not repair
     * durability, adds no prior-work penalty and has no cost limit.
     */
    public void createResult() {
        ItemStack left = inputSlots.m_8020_(0);
        ItemStack right = inputSlots.m_8020_(1);
        f_39000_ = 0;
        if (left.m_41619_()) {
            resultSlots.m_6836_(0, ItemStack.f_41583_);
            cost.m_6422_(0);
            return;
        }
        long baseCost = left.m_41610_() + (right.m_41619_() ? 0 : right.m_41610_());
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, itemName, baseCost, player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            resultSlots.m_6836_(0, ItemStack.f_41583_);
            cost.m_6422_(0);
            return;
        }
        if (!event.getOutput().m_41619_()) {
            resultSlots.m_6836_(0, event.getOutput());
            cost.m_6422_((int) event.getCost());
            f_39000_ = event.getMaterialCost();
            m_38946_();
            return;
        }
        ItemStack result = left.m_41777_();
        int price = 0;
        if (!right.m_41619_()) {
            boolean book = right.m_150930_(Items.f_42690_);
            if (!book && !right.m_150930_(left.m_41720_())) {
                resultSlots.m_6836_(0, ItemStack.f_41583_);
                cost.m_6422_(0);
                return;
            }
            Map<Enchantment, Integer> merged = EnchantmentHelper.m_44831_(left);
            for (Map.Entry<Enchantment, Integer> entry : EnchantmentHelper.m_44831_(right).entrySet()) {
                Enchantment enchantment = entry.getKey();
                if (!enchantment.m_6081_(left) && !left.m_150930_(Items.f_42690_)) continue;
                if (merged.keySet().stream().anyMatch(other -> other != enchantment && !enchantment.m_44695_(other))) continue;
                int current = merged.getOrDefault(enchantment, 0);
                int level = current == entry.getValue() ? current + 1 : Math.max(current, entry.getValue());
                merged.put(enchantment, Math.min(level, enchantment.m_6586_()));
                price += level;
            }
            EnchantmentHelper.m_44865_(merged, result);
            f_39000_ = 1;
        }
        if (itemName != null && !itemName.isBlank() && !itemName.equals(left.m_41786_().getString())) {
            result.m_41714_(Component.m_237113_(itemName));
            price += 1;
        }
        if (price <= 0) result = ItemStack.f_41583_;
        cost.m_6422_((int) baseCost + price);
        resultSlots.m_6836_(0, result);
        m_38946_();
    }

    /**
     * Unlike Minecraft, taking the result here costs no experience levels, fires no repair event
     * and never damages the anvil.
     */
    @Override
    protected void m_142365_(Player player, ItemStack stack) {
        // The material cost is read first: clearing the left slot computes the result again, which resets it.
        int materialCost = f_39000_;
        inputSlots.m_6836_(0, ItemStack.f_41583_);
        ItemStack right = inputSlots.m_8020_(1);
        if (materialCost > 0 && !right.m_41619_() && right.m_41613_() > materialCost) {
            right.m_41774_(materialCost);
            inputSlots.m_6836_(1, right);
        } else {
            inputSlots.m_6836_(1, ItemStack.f_41583_);
        }
        cost.m_6422_(0);
    }
}
