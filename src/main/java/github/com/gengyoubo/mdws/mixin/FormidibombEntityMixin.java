/*
 * Gives each formidibomb entity a command block appearance and reroutes its explosions. The
 * appearance is kept in synched entity data as an enum ordinal, starting as IMPULSE. It is seeded
 * at construction, saved to and loaded from NBT, and used in tick to swap the command block
 * particle. The instance explode sends small formidibomb blocks through
 * SmallFormidibombExplosions. Hooks on the static explode set a per-thread flag at entry, use it
 * to override the Wither Storm's canBeFormidibombed check, and remove it on return.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.SmallFormidibombExplosions;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.util.IFormidibomb;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FormidibombEntity.class)
public abstract class FormidibombEntityMixin implements FormidibombCommandBlockAppearanceHolder
{
    // Set for the duration of a static explode call when the explosion comes from a small formidibomb
    @Unique
    private static final ThreadLocal<Boolean> MDWS_SMALL_F_BOMB_EXPLOSION = ThreadLocal.withInitial(() -> false);
    /**
     * Synched integer slot holding the ordinal of the current CommandBlockAppearance; the getter
     * and setter below convert between ordinal and enum, so it is only touched through them.
     */
    @Unique
    private static final EntityDataAccessor<Integer> MDWS_COMMAND_BLOCK_APPEARANCE = SynchedEntityData.m_135353_(FormidibombEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The slot must exist before any get or set, including the write from the constructor hook
     * below; IMPULSE is what a bomb keeps if nothing else is assigned.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void mdws$defineCommandBlockAppearance(CallbackInfo callbackInfo)
    {
        FormidibombEntity bomb = (FormidibombEntity)(Object)this;
        bomb.m_20088_().m_135372_(MDWS_COMMAND_BLOCK_APPEARANCE, CommandBlockAppearance.IMPULSE.ordinal());
    }

    /**
     * Runs at the end of the constructor that takes a stored bomb. The stored bomb's appearance
     * wins over the one published by an item fuse tick, and a null choice leaves the IMPULSE
     * default in place.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/level/Level;DDDLnet/minecraft/world/entity/LivingEntity;Lnonamecrackers2/witherstormmod/common/util/IFormidibomb;Lnet/minecraft/world/level/block/state/BlockState;)V",
        at = @At("TAIL"),
        remap = false)
    private void mdws$inheritCraftedBook(Level level, double x, double y, double z, LivingEntity owner, IFormidibomb storedBomb, BlockState state, CallbackInfo callbackInfo)
    {
        // Whatever FormidibombItemMixin registered with beginItemFuse for the tickFuse call in
        // progress, if any.
        CommandBlockAppearance appearance = FormidibombCommandBlockAppearance.currentItemFuseAppearance();
        if (storedBomb instanceof FormidibombCommandBlockAppearanceHolder holder)
            appearance = holder.mdws$getCommandBlockAppearance();

        if (appearance != null)
            this.mdws$setCommandBlockAppearance(appearance);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void mdws$saveCommandBlockAppearance(CompoundTag tag, CallbackInfo callbackInfo)
    {
        FormidibombCommandBlockAppearance.store(tag, this.mdws$getCommandBlockAppearance());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void mdws$loadCommandBlockAppearance(CompoundTag tag, CallbackInfo callbackInfo)
    {
        // The result of fromTag goes straight to the setter, which calls ordinal() on it, so
        // fromTag has to yield a non-null appearance.
        this.mdws$setCommandBlockAppearance(FormidibombCommandBlockAppearance.fromTag(tag));
    }

    /**
     * Replaces argument 0, the particle options, of each addParticle call in tick.
     */
    @ModifyArg(
        method = "tick",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"),
        index = 0)
    private ParticleOptions mdws$useCraftedBookParticle(ParticleOptions original)
    {
        // Only the Wither Storm command block particle is swapped, matched by identity against the
        // registered instance; any other particle passes through unchanged.
        if (original != WitherStormModParticleTypes.COMMAND_BLOCK.get())
            return original;

        // The switch has no default, so it must list every CommandBlockAppearance constant; for
        // example a CHAIN bomb emits the chain command block particle and a RAINBOW bomb the storm
        // one.
        return switch (mdws$getCommandBlockAppearance())
        {
            case IMPULSE -> original;
            case CHAIN -> ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case REPEATING -> ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            case RAINBOW -> ModParticleTypes.STORM_COMMAND_BLOCK.get();
        };
    }

    @Override
    public CommandBlockAppearance mdws$getCommandBlockAppearance()
    {
        FormidibombEntity bomb = (FormidibombEntity)(Object)this;
        return CommandBlockAppearance.byId(bomb.m_20088_().m_135370_(MDWS_COMMAND_BLOCK_APPEARANCE));
    }

    @Override
    public void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance)
    {
        FormidibombEntity bomb = (FormidibombEntity)(Object)this;
        bomb.m_20088_().m_135381_(MDWS_COMMAND_BLOCK_APPEARANCE, appearance.ordinal());
    }

    /**
     * Inside the instance explode(), the static explode call is replaced. A bomb whose block state
     * is the small formidibomb block goes to SmallFormidibombExplosions.explode with the same
     * arguments, and any other bomb still reaches FormidibombEntity.explode.
     */
    @Redirect(
        method = "explode()V",
        at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/FormidibombEntity;explode(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IIDDD)V", remap = false))
    private void mdws$markPrimedSmallFormidibomb(Level level, Entity source, int radius, int dropMultiplier, double x, double y, double z)
    {
        FormidibombEntity bomb = (FormidibombEntity)(Object)this;
        if (bomb.getBlockState().m_60713_(ModBlocks.SMALL_F_BOMB.get()))
            SmallFormidibombExplosions.explode(level, source, radius, dropMultiplier, x, y, z);
        else
            FormidibombEntity.explode(level, source, radius, dropMultiplier, x, y, z);
    }

    /**
     * Sets the per-thread flag at entry so the redirect below can read it during the same call. An
     * explosion counts as small if SmallFormidibombExplosions already reports itself active, or if
     * the source is a formidibomb holding the small block. The result is also passed to
     * markActive.
     */
    @Inject(
        method = "explode(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IIDDD)V",
        at = @At("HEAD"),
        remap = false)
    private static void mdws$identifySmallFormidibomb(Level world, Entity entity, int radius, int squish, double x, double y, double z, CallbackInfo callbackInfo)
    {
        boolean smallBomb = SmallFormidibombExplosions.isActive()
            || entity instanceof FormidibombEntity bomb && bomb.getBlockState().m_60713_(ModBlocks.SMALL_F_BOMB.get());
        MDWS_SMALL_F_BOMB_EXPLOSION.set(smallBomb);
        SmallFormidibombExplosions.markActive(smallBomb);
    }

    @Redirect(
        method = "explode(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IIDDD)V",
        at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/WitherStormEntity;canBeFormidibombed(Z)Z"),
        remap = false)
    private static boolean mdws$restrictSmallFormidibombToPhaseSeven(WitherStormEntity storm, boolean isExplosion)
    {
        // Worked cases: flag set and storm in phase 6 gives false at once; flag set and phase 7
        // may show the hole but still gives false; flag clear defers to the storm's own check. A
        // small bomb therefore never passes here.
        if (MDWS_SMALL_F_BOMB_EXPLOSION.get() && storm.getPhase() != 7)
            return false;

        if (MDWS_SMALL_F_BOMB_EXPLOSION.get())
        {
            // The hole is shown only when the storm is in a server level whose bowels lookup is
            // non-null.
            if (storm.m_9236_() instanceof ServerLevel level && WitherStormMod.bowels(level) != null)
                storm.setShouldShowHole(true);

            return false;
        }

        return storm.canBeFormidibombed(isExplosion);
    }

    @Inject(
        method = "explode(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IIDDD)V",
        at = @At("RETURN"),
        remap = false)
    private static void mdws$clearSmallFormidibombMarker(Level world, Entity entity, int radius, int squish, double x, double y, double z, CallbackInfo callbackInfo)
    {
        // remove() resets the flag, so a later get() on this thread returns the initial false.
        MDWS_SMALL_F_BOMB_EXPLOSION.remove();
    }
}
