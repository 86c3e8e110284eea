// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import nonamecrackers2.witherstormmod.common.entity.goal.symbiont.PrepareSpellGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SymbiontSpell;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSymbiontSpellTypes;

public class WitheredSymbiontEntity extends Monster implements BossThemeEntity {
    private final ServerBossEvent bossInfo;
    private List<ItemStack> dropItems = new ArrayList<>();
    private WitherStormEntity owner;
    private SpellType spell = WitherStormModSymbiontSpellTypes.EMPTY.get();
    private SymbiontSpell spellInstance;
    private boolean nonBossMode;
    private int castDelay;

    public WitheredSymbiontEntity(EntityType<? extends WitheredSymbiontEntity> type, Level level) {
        super(type, level);
        this.bossInfo = new ServerBossEvent(Component.m_237113_("Withered Symbiont"));
    }

    public WitherStormEntity getOwner() {
        return owner;
    }

    public void setOwner(WitherStormEntity owner) {
        this.owner = owner;
    }

    public SpellType getSpell() {
        return spell;
    }

    /** A prepared spell is cast after 20 ticks (castSpell), then each tick until it is finished. */
    public void setSpell(SpellType spell) {
        if (spellInstance != null) spellInstance.finish();
        this.spell = spell;
        this.spellInstance = spell == null ? null : spell.createInstance(this);
        this.castDelay = spellInstance == null ? 0 : 20;
    }

    /** Retaliates, targets players, and prepares spells against its target. */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(1, new PrepareSpellGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public SymbiontSpell getSpellInstance() {
        return spellInstance;
    }

    public void setNonBossMode(boolean nonBossMode) {
        this.nonBossMode = nonBossMode;
        bossInfo.m_8321_(!nonBossMode);
    }

    @Override
    public SoundEvent getBossTheme() {
        if (nonBossMode) return null;
        return m_21223_() < m_21233_() / 2.0F ? WitherStormModSoundEvents.WITHERED_SYMBIONT_INTENSE_THEME.get() : WitherStormModSoundEvents.WITHERED_SYMBIONT_THEME.get();
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        m_9236_().addParticle(WitherStormModParticleTypes.COMMAND_BLOCK.get(), m_20185_(), m_20186_() + 1.0, m_20189_(), 0.0, 0.0, 0.0);
        doSpellCasting();
        if (!m_9236_().f_46443_) {
            if (castDelay > 0 && --castDelay == 0 && spellInstance != null) castSpell();
            customServerAiStep();
        }
    }

    protected void doSpellCasting() {
        if (spellInstance != null) {
            if (spellInstance.isFinished()) spellInstance = null;
            else if (castDelay == 0) castSpell();
        }
    }

    protected void castSpell() {
        if (spellInstance != null) spellInstance.tick();
        m_9236_().addParticle(WitherStormModParticleTypes.COMMAND_BLOCK.get(), m_20185_(), m_20186_() + 2.0, m_20189_(), 0.0, 0.1, 0.0);
    }

    @Override public void stopSeenByPlayer(ServerPlayer player) { bossInfo.m_6539_(player); }

    protected void customServerAiStep() {
        checkDespawn();
        bossInfo.m_142711_(m_21223_() / m_21233_());
        if (m_9236_() instanceof ServerLevel level) for (ServerPlayer player : level.m_6907_()) {
            if (!nonBossMode && player.m_20280_(this) < 64.0 * 64.0) bossInfo.m_6543_(player);
            else bossInfo.m_6539_(player);
        }
    }

    public void checkDespawn() {
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!m_9236_().f_46443_) {
            dropFromLootTable(source, source.m_7640_() != null);
            dropDrops();
        }
    }

    /**
     * Its death animation, a step at some of its 20 ticks: it powers down, its boss bar goes, command block sparks rise
     * from it, and at the last tick everything it carries drops (the items in its hand and armour slots).
     */
    @Override
    protected void tickDeath() {
        if (m_9236_() instanceof ServerLevel level) {
            Map<Integer, Runnable> steps = Map.of(
                    0, () -> level.m_5594_(null, m_20183_(), WitherStormModSoundEvents.WITHERED_SYMBIONT_POWER_DOWN.get(), SoundSource.HOSTILE, 4.0F, 1.0F),
                    1, () -> bossInfo.m_8321_(false),
                    3, () -> sparks(level, 0.4),
                    6, () -> sparks(level, 0.8),
                    9, () -> sparks(level, 1.2),
                    12, () -> sparks(level, 1.6),
                    15, () -> sparks(level, 2.0),
                    19, () -> {
                        for (EquipmentSlot slot : EquipmentSlot.values()) {
                            spawnAtLocation(m_6844_(slot));
                            m_8061_(slot, ItemStack.f_41583_);
                        }
                    });
            Runnable step = steps.get(f_20919_);
            if (step != null) step.run();
        }
        super.tickDeath();
    }

    private void sparks(ServerLevel level, double height) {
        level.sendParticles(WitherStormModParticleTypes.COMMAND_BLOCK.get(), m_20185_(), m_20186_() + height, m_20189_(), 8, 0.3, 0.3, 0.3, 0.05);
    }

    protected void dropFromLootTable(DamageSource source, boolean byPlayer) {
        dropItems.clear();
    }

    protected void dropDrops() {
        for (ItemStack stack : dropItems) spawnAtLocation(stack, 1.0F);
        dropItems.clear();
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return m_19983_(stack);
    }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        return m_5552_(stack, yOffset);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128379_("NonBossMode", nonBossMode);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setNonBossMode(tag.m_128471_("NonBossMode"));
    }
}
