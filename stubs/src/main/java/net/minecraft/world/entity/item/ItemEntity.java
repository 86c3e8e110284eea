// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;
    private UUID thrower, target;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(level, x, y, z, stack, 0, 0, 0); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }
    @Override protected void defineSynchedData() {}
    @Override protected net.minecraft.core.BlockPos getBlockPosBelowThatAffectsMyMovement() { return super.getBlockPosBelowThatAffectsMyMovement(); } // its own: the mod's mixin hooks it
    /**
     * On the server the item falls: gravity 0.04 a tick is added to its delta (the call the mod's mixin turns), and it
     * moves against blocks, slowed by drag and friction.
     */
    @Override public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (!m_9236_().f_46443_) {
            Vec3 v = m_20184_();
            fall(v, m_20068_() ? v : v.add(0.0, -0.04, 0.0));
        }
        if (age != -32768) age++;
        if (!m_9236_().f_46443_ && age >= lifespan) m_146870_();
    }

    /** An item entity is called by its stack's item (its hover name) unless it has a name of its own. */
    @Override public net.minecraft.network.chat.Component m_7755_() { return m_8077_() ? super.m_7755_() : item.m_41786_(); }
    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack; }
    public void m_32010_(int delay) { pickupDelay = delay; }
    public void m_32060_() { age = -6000; }
    public void m_266426_(UUID thrower) { this.thrower = thrower; }
    public Entity m_19749_() { return thrower == null || !(m_9236_() instanceof net.minecraft.server.level.ServerLevel l) ? null : l.m_8791_(thrower); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (target != null) tag.m_128362_("Owner", target);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.m_128448_("Age");
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128448_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        target = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (item.m_41619_()) m_146870_();
    }
}
