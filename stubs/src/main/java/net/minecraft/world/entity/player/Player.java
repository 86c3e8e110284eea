// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData f_36097_ = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** The open menu: the player's own inventory menu while no container is open. */
    public AbstractContainerMenu f_36096_ = new AbstractContainerMenu(null, 0) {
        @Override public boolean m_6875_(Player player) { return true; }
        // Shift-clicking moves nothing here, since this always gives an empty stack; Minecraft's
        // InventoryMenu moves the clicked stack between inventory sections.
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
    };
    /** The player's own inventory menu, open again once a container is closed. */
    public final AbstractContainerMenu f_36095_ = f_36096_;
    /** Opens a block's menu; only the server's player does (ServerPlayer). */
    public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) { return java.util.OptionalInt.empty(); }
    public int f_36078_, f_36079_;
    public float f_36080_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.m_20084_(profile.getId() != null ? profile.getId() : UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes()));
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return f_36097_; }
    /** Whether the player may start eating: when hungry, when the food can always be eaten, or when invulnerable. */
    public boolean m_36391_(boolean canAlwaysEat) { return abilities.f_35934_ || canAlwaysEat || f_36097_.m_38721_(); }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public abstract boolean m_5833_();
    public abstract boolean m_7500_();
    public void m_6885_() {}
    public void m_6330_(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {}
    /**
     * The drowning, fall, fire and freeze game rules are not checked here as they are in
     * Minecraft.
     */
    @Override public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) { return super.m_6673_(source) || abilities.f_35934_ && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_286979_); }
    public void m_5661_(Component message, boolean actionBar) {}
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    @Override public int getPortalWaitTime() { return abilities.f_35934_ ? 1 : 80; }
    /**
     * Always false here; in Minecraft it is true while a spyglass is in use.
     */
    public boolean isScoping() { return false; }
    public boolean m_150108_() { return isScoping(); }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** Forge: a tossed stack is offered to ItemTossEvent before it enters the level; a cancelled toss gives null. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        if (m_9236_().f_46443_) return m_7197_(stack, false, traceItem);
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        e.m_32010_(40);
        if (traceItem) e.m_266426_(m_20148_());
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.item.ItemTossEvent(e, this))) return null;
        m_9236_().m_7967_(e);
        return e;
    }
    /**
     * The randomly flag is ignored and no throw toward the look direction is set, unlike
     * Minecraft.
     */
    public ItemEntity m_7197_(ItemStack stack, boolean randomly, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        e.m_32010_(40);
        if (traceItem) e.m_266426_(m_20148_());
        if (!m_9236_().f_46443_) m_9236_().m_7967_(e);
        return e;
    }
    @Override protected void dropEquipment(java.util.List<ItemEntity> drops) {
        if (m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) return;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8016_(i);
            if (!stack.m_41619_()) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack));
        }
    }
    /** Gains experience points: the total only (levels are not counted here). */
    public void m_6756_(int amount) { f_36079_ += Math.max(0, amount); }

    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        // Only the bare attribute is used here; Minecraft also adds enchantment damage and scales
        // both by the attack charge.
        float damage = (float) m_21133_(Attributes.f_22281_);
        // Unlike Minecraft, blindness and an attack charge at or below 0.9 do not stop a critical
        // here.
        boolean vanillaCritical = f_19789_ > 0.0F && !m_20096_() && !m_6147_() && !m_20069_() && !m_20159_() && target instanceof LivingEntity && !m_20142_();
        CriticalHitEvent crit = new CriticalHitEvent(this, target, 1.5F, vanillaCritical);
        MinecraftForge.EVENT_BUS.post(crit);
        if (crit.getResult() == Event.Result.ALLOW || vanillaCritical && crit.getResult() == Event.Result.DEFAULT) damage *= crit.getDamageModifier();
        float health = target instanceof LivingEntity living ? living.m_21223_() : 0.0F;
        if (!target.m_6469_(m_269291_().m_269075_(this), damage)) return;
        m_36399_(0.1F);
        if (!(target instanceof LivingEntity living) || !(m_9236_() instanceof ServerLevel level)) return;
        // Damage above 2 shows the damage indicator: a particle per heart dealt, half-way up the target.
        float dealt = health - living.m_21223_();
        if (dealt > 2.0F) level.sendParticles(ParticleTypes.f_123798_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), (int) (dealt * 0.5), 0.1, 0.0, 0.1, 0.2);
    }
    /** Exhaustion, which the food data turns into lost saturation and food: none for an invulnerable player. */
    public void m_36399_(float exhaustion) { if (!abilities.f_35934_ && !m_9236_().f_46443_) f_36097_.m_38703_(exhaustion); }
    @Override protected void jumpFromGround() { super.jumpFromGround(); m_36399_(m_20142_() ? 0.2F : 0.05F); }
    /** Damage taken costs its type's exhaustion. */
    @Override protected void actuallyHurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        float before = m_21223_();
        super.actuallyHurt(source, amount);
        if (m_21223_() < before) m_36399_(source.m_269415_().f_268472_());
    }
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Minecraft falls back to the held item's interactLivingEntity on a living target when
        // this does not consume the action.
        return target.m_6096_(this, hand);
    }
    /**
     * Empty here; Minecraft plays the sweep sound and shows the sweep particle.
     */
    public void sweepAttack() {}
    /** A flying player does not fall. */
    @Override public void travel(net.minecraft.world.phys.Vec3 input) { if (!abilities.f_35935_) super.travel(input); }
    /** The attacker's weapon is asked whether it disables the raised shield (an axe does). */
    @Override protected void blockUsingShield(LivingEntity attacker) {
        super.blockUsingShield(attacker);
        if (attacker.m_21205_().canDisableShield(m_21211_(), this, attacker)) disableShield(true);
    }
    /**
     * Always stops using the item and ignores the flag; Minecraft disables only on a chance of at
     * least 0.25, or 1.0 when sprinting, and then puts the item on a 100-tick cooldown.
     */
    public void disableShield(boolean sprinting) { m_5810_(); }
    @Override public void tick() { super.tick(); cooldowns.m_41518_(); inventory.m_36068_(); if (!m_9236_().f_46443_) f_36097_.m_38710_(this); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        tag.m_128350_("XpP", f_36080_);
        tag.m_128405_("foodLevel", f_36097_.m_38702_());
        tag.m_128350_("foodSaturationLevel", f_36097_.m_38722_());
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        f_36080_ = tag.m_128457_("XpP");
        if (tag.m_128441_("foodLevel")) { f_36097_.m_38705_(tag.m_128451_("foodLevel")); f_36097_.m_38717_(tag.m_128457_("foodSaturationLevel")); }
    }
}
