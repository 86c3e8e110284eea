// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.EnchantmentTableBlock;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final SimpleContainer enchantSlots = new SimpleContainer(2);
    private final ContainerLevelAccess f_39450_;
    private final DataSlot f_39452_ = DataSlot.m_39401_();
    public final int[] f_39446_ = new int[3];

    public EnchantmentMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.f_39287_);
    }

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.f_39969_, containerId);
        this.f_39450_ = access;
        // The seed is drawn at random here, where Minecraft takes it from the player's enchantment
        // seed.
        f_39452_.m_6422_(new java.util.Random().nextInt());
        m_38895_(f_39452_);
        enchantSlots.m_19164_(this::m_6199_);
        m_38897_(new Slot(enchantSlots, 0, 15, 47));
        // This slot takes any item, while Minecraft's takes only lapis.
        m_38897_(new Slot(enchantSlots, 1, 35, 47));
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
        for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
    }

    @Override
    public void m_6199_(Container container) {
        slotsChanged(container);
    }

    public void slotsChanged(Container container) {
        if (container != enchantSlots) return;
        ItemStack stack = container.m_8020_(0);
        if (stack.m_41619_() || !stack.m_41792_()) {
            java.util.Arrays.fill(f_39446_, 0);
            return;
        }
        int power = Math.min(15, f_39450_.m_6721_((level, pos) -> (int) EnchantmentTableBlock.f_207902_.stream()
                .filter(offset -> EnchantmentTableBlock.m_207909_(level, pos, offset)).count()).orElse(0));
        RandomSource random = RandomSource.m_216335_(f_39452_.m_6501_());
        // One base value feeds all three costs, while Minecraft draws a fresh value for each
        // option; unlike Minecraft, this stub skips the check on the item's enchantability.
        int base = random.m_188503_(8) + 1 + (power >> 1) + random.m_188503_(power + 1);
        f_39446_[0] = Math.max(base / 3, 1);
        f_39446_[1] = base * 2 / 3 + 1;
        f_39446_[2] = Math.max(base, power * 2);
        for (int option = 0; option < 3; option++)
            if (f_39446_[option] > 0 && getEnchantmentList(stack, option, f_39446_[option]).isEmpty()) f_39446_[option] = 0;
        m_38946_();
    }

    private List<EnchantmentInstance> getEnchantmentList(ItemStack stack, int option, int cost) {
        RandomSource random = RandomSource.m_216335_((long) f_39452_.m_6501_() + option);
        List<EnchantmentInstance> list = new java.util.ArrayList<>(EnchantmentHelper.m_220297_(random, stack, cost, false));
        if (stack.m_150930_(Items.f_42517_) && list.size() > 1) list.remove(random.m_188503_(list.size()));
        return list;
    }

    @Override
    public boolean m_6366_(Player player, int option) {
        if (option < 0 || option >= 3) return false;
        ItemStack stack = enchantSlots.m_8020_(0);
        if (f_39446_[option] <= 0 || stack.m_41619_()) return false;
        List<EnchantmentInstance> list = getEnchantmentList(stack, option, f_39446_[option]);
        if (list.isEmpty()) return false;
        ItemStack result = stack;
        if (stack.m_150930_(Items.f_42517_)) {
            result = new ItemStack(Items.f_42690_);
            if (stack.m_41782_()) result.m_41751_(stack.m_41783_().m_6426_());
        }
        for (EnchantmentInstance instance : list) {
            if (result.m_150930_(Items.f_42690_)) EnchantedBookItem.m_41153_(result, instance);
            else result.m_41663_(instance.f_44947_, instance.f_44948_);
        }
        enchantSlots.m_6836_(0, result);
        f_39452_.m_6422_(new java.util.Random().nextInt());
        return true;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (index < 2 ? !m_38903_(stack, 2, 38, true) : !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return original;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        m_150411_(player, enchantSlots);
    }
}
