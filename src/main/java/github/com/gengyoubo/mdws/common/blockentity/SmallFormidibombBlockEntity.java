/*
 * Keeps a block-placed formidibomb's fuse state and turns it into a FormidibombEntity as the fuse
 * burns down. The static tick runs only while the level flag f_46443_ is unset and startFuse is
 * positive, counting fuse down when the server config allows it. At a quarter of startFuse
 * remaining it spawns the entity, passing itself as the IFormidibomb source. Fuse, start fuse and
 * command-block appearance are written to and read back from the block's tag; the owner is held in
 * memory only.
 */
package github.com.gengyoubo.mdws.common.blockentity;

import github.com.gengyoubo.mdws.common.init.ModBlockEntities;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearanceHolder;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;
import nonamecrackers2.witherstormmod.common.util.IFormidibomb;

public final class SmallFormidibombBlockEntity extends BlockEntity implements IFormidibomb, FormidibombCommandBlockAppearanceHolder {
    /**
     * Ticks left; with the defaults, the block primes after 450 counted ticks.
     */
    private int fuse = 600;
    /**
     * Reference length for the priming threshold, kept apart from fuse so the quarter mark stays
     * fixed while fuse falls.
     */
    private int startFuse = 600;
    private CommandBlockAppearance commandBlockAppearance = CommandBlockAppearance.IMPULSE;
    /**
     * Not written to the tag, so after a reload this is null and a later spawned entity gets a
     * null owner.
     */
    @Nullable
    private LivingEntity owner;

    public SmallFormidibombBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.SMALL_F_BOMB.get(), pos, state);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Fuse", this.fuse);
        tag.m_128405_("StartFuse", this.startFuse);
        FormidibombCommandBlockAppearance.store(tag, this.commandBlockAppearance);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Each key is read only when present, so a tag without it keeps the current value, which
        // is 600 on a fresh instance.
        if (tag.m_128441_("Fuse")) this.fuse = tag.m_128451_("Fuse");
        if (tag.m_128441_("StartFuse")) this.startFuse = tag.m_128451_("StartFuse");
        // Unlike the fuse values, the appearance is replaced on every load with whatever fromTag
        // derives.
        this.commandBlockAppearance = FormidibombCommandBlockAppearance.fromTag(tag);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SmallFormidibombBlockEntity self) {
        // A non-positive startFuse stops the block from ever counting down or priming.
        if (level.f_46443_ || self.startFuse <= 0) return;
        // With the config off, fuse stays put, so the block primes only if fuse is already at or
        // below startFuse / 4.
        if (WitherStormModConfig.SERVER.formidibombFuseEnabled.get()) {
            self.fuse--;
        }
        if (self.fuse <= 0) {
            level.m_7471_(pos, false);
            return;
        }
        // Prime into an entity once three quarters of the fuse has burned
        if (self.fuse > self.startFuse / 4) return;
        FormidibombEntity entity = new FormidibombEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, self.owner, self, state);
        // When m_7967_ returns false, nothing else happens and the same spawn is tried again on
        // the next tick.
        if (level.m_7967_(entity)) {
            level.m_7471_(pos, false);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public int getFuseLife() {
        return this.fuse;
    }

    @Override
    public void setLifeFuse(int fuse) {
        // Resets startFuse too, so the quarter threshold follows the new value: 200 primes at 50.
        this.fuse = fuse;
        this.startFuse = fuse;
    }

    public int getStartFuse() {
        return this.startFuse;
    }

    public void setStartFuse(int startFuse) {
        // Only startFuse changes, so lowering it under fuse / 4 postpones priming until fuse
        // reaches the new quarter.
        this.startFuse = startFuse;
    }

    @Nullable
    public LivingEntity getFormidibombOwner() {
        return this.owner;
    }

    public void setFormidibombOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    public Vec3 getPosition() {
        return Vec3.m_82528_(this.f_58858_);
    }

    public boolean isStillAlive() {
        return !this.m_58901_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    public Packet m_58483_() {
        return this.getUpdatePacket();
    }

    @Override
    public CommandBlockAppearance mdws$getCommandBlockAppearance() {
        return this.commandBlockAppearance;
    }

    @Override
    public void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance) {
        this.commandBlockAppearance = appearance;
    }
}
