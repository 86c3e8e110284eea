// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private LivingEntity target;
    protected final net.minecraft.world.entity.ai.control.LookControl f_21365_ = new net.minecraft.world.entity.ai.control.LookControl(this);
    private boolean noAi, persistenceRequired;
    /** The experience this mob drops when a player kills it. */
    protected int f_21364_;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Goals are registered here even on client levels; the game registers them only on the
        // server side.
        m_8099_();
    }

    protected void m_8099_() {}
    /**
     * The game adds 1 to 3 per equipped item when this value is above zero.
     */
    @Override protected int getExperienceReward() { return f_21364_; }
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_21552_() {
        // Follow range defaults to 32 here; the game sets 16 for mobs.
        return m_21183_().m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_).m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22282_);
    }
    public static boolean m_217057_(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return reason == MobSpawnType.SPAWNER || level.m_8055_(pos.m_7495_()).m_60815_();
    }
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) { return data; }

    /**
     * Always true; the game checks that the mob is unobstructed.
     */
    public boolean m_6914_(net.minecraft.world.level.LevelReader level) { return true; }
    public LivingEntity m_5448_() { return target; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public void m_6710_(LivingEntity target) { setTarget(target); }
    public boolean doHurtTarget(Entity target) {
        float damage = (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
        // Only attack damage; the game also adds enchantment bonus, knockback and fire.
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }
    /** Forgets a dead target, then runs the target selector and the goal selector (server side) while the mob is alive. */
    @Override public void aiStep() {
        if (target != null && !target.m_6084_()) target = null;
        if (!m_9236_().f_46443_ && !m_21224_()) { f_21346_.m_25373_(); f_21345_.m_25373_(); }
    }
    @Override public void tick() { super.tick(); if (!noAi && !m_9236_().f_46443_) aiStep(); }
    /** A mob without AI does not move. */
    @Override public void travel(net.minecraft.world.phys.Vec3 input) { if (!noAi) super.travel(input); }

    public net.minecraft.world.entity.ai.control.LookControl m_21563_() { return f_21365_; }
    public int m_8132_() { return 40; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { persistenceRequired = true; }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        // The game writes NoAI only when it is set.
        super.addAdditionalSaveData(tag); tag.m_128379_("NoAI", noAi); tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128365_("HandItems", saveItems(HAND_SLOTS)); tag.m_128365_("ArmorItems", saveItems(ARMOR_SLOTS));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag); noAi = tag.m_128471_("NoAI"); persistenceRequired = tag.m_128471_("PersistenceRequired");
        readItems(tag.m_128437_("HandItems", 10), HAND_SLOTS); readItems(tag.m_128437_("ArmorItems", 10), ARMOR_SLOTS);
    }
    /** The equipment in the game's order: HandItems main hand then off hand, ArmorItems feet up to head. */
    private static final EquipmentSlot[] HAND_SLOTS = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}, ARMOR_SLOTS = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    private net.minecraft.nbt.ListTag saveItems(EquipmentSlot[] slots) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (EquipmentSlot slot : slots) list.add(m_6844_(slot).m_41739_(new CompoundTag()));
        return list;
    }
    private void readItems(net.minecraft.nbt.ListTag list, EquipmentSlot[] slots) {
        for (int i = 0; i < list.size() && i < slots.length; i++) m_8061_(slots[i], ItemStack.m_41712_(list.m_128728_(i)));
    }
}
