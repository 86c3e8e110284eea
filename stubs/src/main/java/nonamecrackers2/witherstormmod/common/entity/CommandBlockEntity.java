// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.ToolAction;
import nonamecrackers2.witherstormmod.common.entity.ai.commandblock.BowelsBossFightStages;
import nonamecrackers2.witherstormmod.common.entity.bossfight.BossfightManager;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModItemTags;

public class CommandBlockEntity extends Mob {
    private static final ToolAction SWORD_DIG = ToolAction.get("sword_dig");
    private final BossfightManager<CommandBlockEntity> bossfightManager = new BossfightManager<>(this, BowelsBossFightStages.STAGE_COUNT, BowelsBossFightStages::startStage);
    private State state = State.DORMANT;
    private WitherStormEntity owner;
    private int hitCooldown;

    public CommandBlockEntity(EntityType<? extends CommandBlockEntity> type, Level level) {
        super(type, level);
    }

    public enum State {
        DORMANT, BOSSFIGHT, DEFEATED
    }

    public State getState() {
        return state;
    }

    public WitherStormEntity getOwner() {
        return owner;
    }

    public void setOwner(WitherStormEntity owner) {
        this.owner = owner;
    }

    public BlockState getBlockState() {
        return Blocks.f_50272_.m_49966_().m_61124_(BlockStateProperties.f_61372_, m_6350_());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (state != State.BOSSFIGHT || hitCooldown > 0 || m_9236_().f_46443_ || !(source.m_7640_() instanceof Player player)) return false;
        ItemStack held = player.m_21205_();
        if (!held.is(WitherStormModItemTags.COMMAND_BLOCK_TOOLS) && !held.canPerformAction(SWORD_DIG)) return false;
        float hitsPerSecond = 4.0F;
        hitCooldown = Math.round(20 / hitsPerSecond);
        m_21153_(m_21223_() - m_21233_() / 4.0F);
        m_9236_().addAlwaysVisibleParticle(WitherStormModParticleTypes.COMMAND_BLOCK.get(), m_20185_(), m_20186_() + 0.5, m_20189_(), 0.0, 0.2, 0.0);
        bossfightManager.goToNextPhase();
        if (m_21223_() <= 0.0F) {
            // It dies during the boss fight (death listeners see BOSSFIGHT), then stays defeated.
            m_6667_(source);
            state = State.DEFEATED;
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (hitCooldown > 0) hitCooldown--;
        if (state == State.DORMANT && m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer player : level.m_6907_()) if (!player.m_5833_() && player.m_20280_(this) < 16.0 * 16.0) state = State.BOSSFIGHT;
        }
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("State", state.ordinal());
        tag.m_128405_("BossfightPhase", bossfightManager.getCurrentPhaseIndex());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        state = State.values()[Math.max(0, Math.min(State.values().length - 1, tag.m_128451_("State")))];
        bossfightManager.setCurrentPhase(tag.m_128451_("BossfightPhase"));
    }
}
