// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private boolean autoSpinAttack, dead;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public int f_20919_, f_20916_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        attributes = new AttributeMap(supplier == null ? m_21183_().m_22265_() : supplier);
        health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
            .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_).m_22266_(net.minecraftforge.common.ForgeMod.ENTITY_GRAVITY.get());
    }

    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * Unlike Forge, posts no LivingHealEvent, which there may change or cancel the amount.
     */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0; }
    public boolean isDeadOrPlayingDead() { return m_21224_(); }
    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    @Override public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_() || source == null || m_6673_(source)) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) { lastHurtByMob = attacker; lastHurtByMobTimestamp = f_19797_; }
        // Unlike Forge, no ShieldBlockEvent is posted and the shield takes no wear: a block always
        // stops the whole blow.
        if (amount > 0.0F && m_21275_(source)) {
            // A raised shield takes the whole blow; one struck by a living attacker's own hand may be disabled by it.
            if (source.m_7640_() instanceof LivingEntity attacker) blockUsingShield(attacker);
            return false;
        }
        // Only the hurt tint is set; unlike Minecraft, no invulnerability window or knockback
        // follows, so repeated blows each land in full.
        f_20916_ = 10;
        actuallyHurt(source, amount);
        return true;
    }
    /**
     * Empty here, unlike Minecraft, where the attacker is knocked back from the shield.
     */
    protected void blockUsingShield(LivingEntity attacker) {}
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || (amount = event.getAmount()) <= 0) return;
        // Unlike Minecraft, worn armor loses no durability here.
        if (!bypassesArmor(source)) {
            float armor = (float) m_21133_(Attributes.f_22284_), toughness = (float) m_21133_(Attributes.f_22285_);
            float f = Math.max(0, Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F))));
            amount *= 1.0F - f / 25.0F;
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_276093_(DamageTypes.f_286979_)) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        // Unlike Forge, no protection enchantments, absorption or LivingDamageEvent come before
        // the health loss.
        if (amount <= 0) return;
        m_21153_(health - amount);
        if (m_21224_() && !checkTotemDeathProtection(source)) m_6667_(source);
    }
    /**
     * A fixed set of damage types takes the place of Minecraft's bypasses_armor tag, so the tag's
     * data-pack contents are not read.
     */
    private static boolean bypassesArmor(DamageSource s) {
        return s.m_276093_(DamageTypes.f_286979_) || s.m_276093_(DamageTypes.f_268515_) || s.m_276093_(DamageTypes.f_268530_) || s.m_276093_(DamageTypes.f_268493_) || s.m_276093_(DamageTypes.f_268679_);
    }
    private boolean checkTotemDeathProtection(DamageSource source) {
        if (source.m_276093_(DamageTypes.f_286979_)) return false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = m_21120_(hand);
            if (stack.m_150930_(Items.f_42747_) && !MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, source, stack, hand))) {
                stack.m_41774_(1);
                m_21153_(1.0F);
                m_21219_();
                m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
                m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
                m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
                return true;
            }
        }
        return false;
    }
    public void m_6667_(DamageSource source) { die(source); }
    public void die(DamageSource source) {
        if (m_213877_() || dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (!m_9236_().f_46443_) {
            java.util.List<ItemEntity> drops = new ArrayList<>();
            dropEquipment(drops);
            int looting = net.minecraftforge.common.ForgeHooks.getLootingLevel(this, source.m_7639_(), source);
            // Unlike Minecraft, no loot table is rolled: the event sees only what dropEquipment
            // added.
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, looting, lastHurtByMob instanceof net.minecraft.world.entity.player.Player)))
                drops.forEach(m_9236_()::m_7967_);
            // Experience needs a player as the source's entity, not any recent player hit as in
            // Minecraft, and no LivingExperienceDropEvent is posted.
            if (source.m_7639_() instanceof net.minecraft.world.entity.player.Player && m_9236_() instanceof net.minecraft.server.level.ServerLevel level)
                ExperienceOrb.award(level, m_20182_(), getExperienceReward());
        }
    }
    /** The experience a player earns by killing this entity (none for a plain living entity). */
    protected int getExperienceReward() { return 0; }
    /** Adds what this entity drops on death besides its loot (none here; players their inventory). */
    protected void dropEquipment(java.util.List<ItemEntity> drops) {}
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    /** A landing after a fall of more than 3 blocks hurts by what is left, rounded up. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Unlike Forge, no LivingFallEvent is posted and Jump Boost does not lower the damage.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }
    protected boolean jumping;
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    /** The jump: the vertical delta becomes 0.42 (official name: the mod's mixin targets it and its setDeltaMovement call). */
    protected void jumpFromGround() {
        Vec3 v = m_20184_();
        // Always 0.42 here; Minecraft scales it by the block's jump factor, adds Jump Boost and a
        // sprint push, and Forge posts LivingJumpEvent.
        setDeltaMovement(v.f_82479_, 0.42, v.f_82481_);
    }
    /**
     * Plain movement, once a tick on the server: the delta moves the box along y, x, z up to the faces of blocks with a
     * collision shape, then gravity (the entity-gravity attribute: down when positive, up when negative) is added. A block
     * against the box on gravity's side is the ground; the distance moved down before it is the fall.
     */
    public void travel(Vec3 input) {
        AttributeInstance attribute = m_21051_(net.minecraftforge.common.ForgeMod.ENTITY_GRAVITY.get());
        double gravity = m_20068_() || attribute == null ? 0.0 : attribute.m_22135_();
        if (jumping && m_20096_()) jumpFromGround();
        Vec3 v = m_20184_();
        if (gravity == 0.0 && v.m_82556_() == 0.0) return;
        double down = gravity < 0.0 ? 0.001 : -0.001;
        Vec3 moved = moveAgainstBlocks(v, gravity == 0.0 ? 0.0 : down);
        double dx = moved.f_82479_, dy = moved.f_82480_, dz = moved.f_82481_;
        if (dy < 0.0) f_19789_ -= (float) dy;
        if (m_20096_()) {
            if (f_19789_ > 0.0F) causeFallDamage(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0.0F;
        }
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20334_(dx == v.f_82479_ ? dx * friction : 0.0, ((dy == v.f_82480_ ? dy : 0.0) - gravity) * 0.98, dz == v.f_82481_ ? dz * friction : 0.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (!m_9236_().f_46443_) travel(Vec3.ZERO);
        f_20884_ = f_20883_; f_20886_ = f_20885_;
        tickEffects();
        if (!m_9236_().f_46443_) updateEquipmentModifiers();
        if (m_6117_()) updateUsingItem();
        if (m_21224_()) tickDeath();
        if (f_20916_ > 0) f_20916_--;
    }
    /** A dead mob lies 20 ticks, then it is removed. */
    protected void tickDeath() {
        if (++f_20919_ >= 20 && !(this instanceof net.minecraft.world.entity.player.Player) && !m_213877_()) {
            makePoofParticles();
            m_142687_(RemovalReason.KILLED);
        }
    }
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    /** Equipment that changed since the last tick takes its old stack's attribute modifiers away and adds the new stack's. */
    private void updateEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (last.m_41613_() == now.m_41613_() && ItemStack.m_150942_(last, now)) continue;
            last.m_41638_(slot).forEach((attribute, m) -> { AttributeInstance a = m_21051_(attribute); if (a != null) a.m_22130_(m); });
            now.m_41638_(slot).forEach((attribute, m) -> { AttributeInstance a = m_21051_(attribute); if (a != null) { a.m_22130_(m); a.m_22125_(m); } });
            lastEquipment.put(slot, now.m_41777_());
        }
    }
    /** Ticks the effects; on the client a visible effect shows a particle of its colour at a random point of the body. */
    protected void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.m_19552_(this, () -> {})) { activeEffects.remove(inst.m_19544_()); inst.m_19544_().m_6386_(this, m_21204_(), inst.m_19564_()); }
        }
        MobEffectInstance shown = !m_9236_().f_46443_ ? null : activeEffects.values().stream().filter(MobEffectInstance::m_19572_).findFirst().orElse(null);
        if (shown != null) {
            int c = shown.m_19544_().getColor();
            m_9236_().addParticle(net.minecraft.core.particles.ParticleTypes.ENTITY_EFFECT, m_20185_() + (random.m_188500_() - 0.5) * m_20205_(), m_20186_() + random.m_188500_() * m_20206_(),
                    m_20189_() + (random.m_188500_() - 0.5) * m_20205_(), (c >> 16 & 255) / 255.0, (c >> 8 & 255) / 255.0, (c & 255) / 255.0);
        }
    }
    /** The puff of smoke where a dead body vanishes: 20 poof particles around it, drifting at random. */
    public void makePoofParticles() {
        for (int i = 0; i < 20; i++)
            m_9236_().addParticle(net.minecraft.core.particles.ParticleTypes.POOF, m_20185_() + (random.m_188500_() - 0.5) * m_20205_(), m_20186_() + random.m_188500_() * m_20206_(),
                    m_20189_() + (random.m_188500_() - 0.5) * m_20205_(), random.m_188583_() * 0.02, random.m_188583_() * 0.02, random.m_188583_() * 0.02);
    }
    public void aiStep() {}

    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    /**
     * Unlike Forge, no MobEffectEvent.Added is posted.
     */
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        if (!m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) { activeEffects.put(inst.m_19544_(), inst); inst.m_19544_().m_6385_(this, m_21204_(), inst.m_19564_()); return true; }
        return old.m_19558_(inst);
    }
    /**
     * Always true here, unlike Minecraft, which refuses some effects by mob type and lets Forge's
     * MobEffectEvent.Applicable decide.
     */
    public boolean m_7301_(MobEffectInstance inst) { return true; }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    /**
     * Unlike Forge, posts no MobEffectEvent.Remove, so nothing can keep the effect.
     */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst != null) effect.m_6386_(this, m_21204_(), inst.m_19564_());
        return inst != null;
    }
    public boolean m_21219_() { boolean any = !activeEffects.isEmpty(); for (MobEffect e : new ArrayList<>(activeEffects.keySet())) m_21195_(e); return any; }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public void m_21166_(EquipmentSlot slot) {}
    public void m_21190_(InteractionHand hand) {}
    /** A raised shield blocks a blow whose direct attacker stands in front of the body (seen from above). */
    public boolean m_21275_(DamageSource source) {
        Entity from = source.m_7640_();
        if (!m_21254_() || from == null) return false;
        Vec3 to = new Vec3(m_20185_() - from.m_20185_(), 0.0, m_20189_() - from.m_20189_()).m_82541_();
        double yaw = Math.toRadians(m_146908_());
        return to.m_82526_(new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw))) < 0.0;
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21211_() { return f_20935_; }
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        usedHand = hand; f_20935_ = stack; useItemRemaining = stack.m_41720_().m_8105_(stack);
    }
    /** Finishes the item in use (eating): the item's finishUsingItem, then LivingEntityUseItemEvent.Finish. */
    protected void m_8095_() {
        ItemStack copy = f_20935_.m_41777_();
        ItemStack result = f_20935_.m_41720_().m_5922_(f_20935_, m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStack() != f_20935_) m_21008_(usedHand, event.getResultStack());
        m_5810_();
    }
    /** The client's held stack is a fresh copy after each sync, so there a use goes on with a copy of the same item; its time up, the client only stops. */
    private void updateUsingItem() {
        ItemStack inHand = m_21120_(usedHand);
        if (m_9236_().f_46443_ && inHand != f_20935_ && !inHand.m_41619_() && inHand.m_41720_() == f_20935_.m_41720_()) f_20935_ = inHand;
        if (inHand != f_20935_) m_5810_();
        else if (--useItemRemaining <= 0) {
            if (m_9236_().f_46443_) m_5810_();
            else m_8095_();
        }
    }
    public void m_5810_() { f_20935_ = ItemStack.f_41583_; useItemRemaining = 0; }
    public boolean m_21254_() { return m_6117_() && f_20935_.m_41720_() instanceof net.minecraft.world.item.ShieldItem; }
    public boolean m_21209_() { return autoSpinAttack; }
    public Direction m_21259_() { return null; }

    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float rot) { f_20885_ = rot; }
    /**
     * Unlike Minecraft, which casts a ray that blocks can stop, only the levels are compared.
     */
    public boolean m_142582_(Entity other) { return other.m_9236_() == m_9236_(); }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("Health", health);
        if (!activeEffects.isEmpty()) {
            net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
            for (MobEffectInstance inst : activeEffects.values()) list.add(inst.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", list);
        }
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        net.minecraft.nbt.ListTag list = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < list.size(); i++) { MobEffectInstance inst = MobEffectInstance.m_19560_(list.m_128728_(i)); if (inst != null) { activeEffects.put(inst.m_19544_(), inst); inst.m_19544_().m_6385_(this, m_21204_(), inst.m_19564_()); } }
    }
}
