/*
 * Adjusts the wither storm's symbiont summoning manager. Random offsets inside tick and
 * summonSymbiont become zero, and each tick caps the cooldown at the configured delay. Storms
 * under StormEscapeInitialRules use a delay of 1 and a minimum check interval of 5. Inside
 * playerApplicable, checks for the command block book and the command-block tools tag always read
 * false. The entity lookup in canSummonSymbiont drops distant symbionts, the summon particle
 * follows the storm's appearance, and fluid under the spawn point is covered with a fixed block.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.StormEscapeInitialRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeConfigSpec;

import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.SymbiontSummoningManager;
import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModItemTags;
import nonamecrackers2.witherstormmod.common.util.WorldUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SymbiontSummoningManager.class)
public abstract class SymbiontSummoningManagerMixin {
    /**
     * The platform spans 2 * 7 + 1 = 15 blocks on each axis, or 225 positions around the centre.
     */
    @Unique
    private static final int MDWS_OCEAN_PLATFORM_RADIUS = 7;
    /**
     * Kept squared, 16384, so it can be compared with squared distances without taking a square
     * root.
     */
    @Unique
    private static final double MDWS_ACTIVE_SYMBIONT_RADIUS_SQR = 128.0D * 128.0D;

    @Shadow(remap = false)
    @Final
    protected WitherStormEntity entity;

    @Shadow(remap = false)
    protected int timeTillCanSummonSymbiont;

    /**
     * The cooldown is only ever lowered, never raised. A delay of 3, inside the bounds 1 and 20
     * passed to m_14045_, gives 20 * 3 * 60 = 3600 ticks, so a saved value of 5000 drops to 3600.
     * Storm-escape storms use 1, which gives 1200.
     */
    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void mdws$removeSavedStormCooldownRandomness(CallbackInfo ci) {
        int configuredDelay = StormEscapeInitialRules.appliesTo(this.entity)
            ? 1
            : WitherStormModConfig.SERVER.witherStormSummoningDelay.get();
        int configuredTicks = 20 * Mth.m_14045_(configuredDelay, 1, 20) * 60;
        if (this.timeTillCanSummonSymbiont > configuredTicks) {
            this.timeTillCanSummonSymbiont = configuredTicks;
        }
    }

    /**
     * Every nextInt call made directly in tick returns 0 whatever the bound, so the value built
     * from it is fixed.
     */
    @Redirect(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/util/RandomSource;nextInt(I)I",
            remap = true
        ),
        remap = false
    )
    private int mdws$useExactSpawnCheckInterval(RandomSource random, int bound) {
        return 0;
    }

    /**
     * Every config get() in tick passes here. Only minimumSpawnCheckInterval is replaced, by a
     * boxed 5 for storm-escape storms; all other values come from the config.
     */
    @Redirect(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraftforge/common/ForgeConfigSpec$ConfigValue;get()Ljava/lang/Object;"
        ),
        remap = false
    )
    private Object mdws$applyStormEscapeSpawnCheckInterval(ForgeConfigSpec.ConfigValue<?> configValue) {
        if (configValue == WitherStormModConfig.SERVER.minimumSpawnCheckInterval && StormEscapeInitialRules.appliesTo(this.entity)) {
            return 5;
        }

        return configValue.get();
    }

    /**
     * Same zeroing as in tick, applied to nextInt calls inside summonSymbiont.
     */
    @Redirect(
        method = "summonSymbiont",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/util/RandomSource;nextInt(I)I",
            remap = true
        ),
        remap = false
    )
    private int mdws$useExactStormSummoningDelay(RandomSource random, int bound) {
        return 0;
    }

    /**
     * For storm-escape storms witherStormSummoningDelay reads as 1, the same value the tick cap
     * uses.
     */
    @Redirect(
        method = "summonSymbiont",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraftforge/common/ForgeConfigSpec$ConfigValue;get()Ljava/lang/Object;"
        ),
        remap = false
    )
    private Object mdws$applyStormEscapeSummoningDelay(ForgeConfigSpec.ConfigValue<?> configValue) {
        if (configValue == WitherStormModConfig.SERVER.witherStormSummoningDelay && StormEscapeInitialRules.appliesTo(this.entity)) {
            return 1;
        }

        return configValue.get();
    }

    /**
     * Only the first argument of sendParticles changes, and only when it is the mod's
     * command-block particle. A storm without an appearance holder, or one set to IMPULSE, keeps
     * the original particle.
     */
    @ModifyArg(
        method = "summonSymbiont",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I",
            remap = true
        ),
        index = 0,
        remap = false
    )
    private ParticleOptions mdws$useStormAppearanceForSummonParticle(ParticleOptions original) {
        if (original != WitherStormModParticleTypes.COMMAND_BLOCK.get()) {
            return original;
        }

        CommandBlockAppearance appearance = this.entity instanceof CommandBlockAppearanceHolder holder
            ? holder.mdws$getCommandBlockAppearance()
            : CommandBlockAppearance.IMPULSE;
        return switch (appearance) {
            case IMPULSE -> original;
            case CHAIN -> ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case REPEATING -> ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            case RAINBOW -> ModParticleTypes.STORM_COMMAND_BLOCK.get();
        };
    }

    /**
     * Within playerApplicable, is() checks against the command block book never match, while
     * checks for other items run as usual.
     */
    @Redirect(
        method = "playerApplicable",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/world/item/Item;)Z",
            remap = true
        ),
        remap = false
    )
    private boolean mdws$allowFurtherSymbiontsAfterBookPickup(ItemStack stack, Item item) {
        if (item == WitherStormModItems.COMMAND_BLOCK_BOOK.get()) {
            return false;
        }

        return stack.m_150930_(item);
    }

    /**
     * The tag version of the same check: the command-block tools tag never matches, and other tags
     * run normally.
     */
    @Redirect(
        method = "playerApplicable",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/tags/TagKey;)Z",
            remap = true
        ),
        remap = false
    )
    private boolean mdws$allowSymbiontsWhileCarryingCommandBlockTools(ItemStack stack, TagKey<Item> tag) {
        if (WitherStormModItemTags.COMMAND_BLOCK_TOOLS.equals(tag)) {
            return false;
        }

        return stack.m_204117_(tag);
    }

    /**
     * The result is copied into an ArrayList so removeIf can run on it. Only symbionts outside an
     * active encounter are dropped, and other entities stay.
     */
    @Redirect(
        method = "canSummonSymbiont",
        at = @At(
            value = "INVOKE",
            target = "Lnonamecrackers2/witherstormmod/common/util/WorldUtil;getPerformantEntitiesOfClass(Lnet/minecraft/server/level/ServerLevel;Ljava/lang/Class;Lnet/minecraft/world/phys/AABB;)Ljava/util/List;"
        ),
        remap = false
    )
    private List<Entity> mdws$ignoreStrandedDistantSymbionts(ServerLevel level, Class<Entity> entityClass, AABB searchBox) {
        List<Entity> entities = new ArrayList<>(WorldUtil.getPerformantEntitiesOfClass(level, entityClass, searchBox));
        entities.removeIf(candidate -> candidate instanceof WitheredSymbiontEntity symbiont && !this.mdws$isActiveSymbiontEncounter(level, symbiont));
        return entities;
    }

    /**
     * A symbiont is active when it is within 128 blocks of the storm, or within 128 blocks of some
     * player in this level for whom m_6084_ is true. For example, a symbiont 200 blocks from the
     * storm with such a player 100 blocks away is kept.
     */
    @Unique
    private boolean mdws$isActiveSymbiontEncounter(ServerLevel level, WitheredSymbiontEntity symbiont) {
        if (symbiont.m_20280_(this.entity) <= MDWS_ACTIVE_SYMBIONT_RADIUS_SQR) {
            return true;
        }

        return level.m_6907_().stream()
            .anyMatch(player -> player.m_6084_() && player.m_20280_(symbiont) <= MDWS_ACTIVE_SYMBIONT_RADIUS_SQR);
    }

    /**
     * The trailing Player is captured from summonSymbiont's arguments and is not used. The centre
     * state is returned untouched when f_46443_ is set or its fluid lacks tag f_13131_. Otherwise
     * each position in the 15 by 15 square at the centre's height whose fluid has that tag becomes
     * the default state of Blocks.f_50652_, set with flag 3. The centre is then read again so the
     * caller sees the new block.
     */
    @Redirect(
        method = "summonSymbiont",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;",
            remap = true
        ),
        remap = false
    )
    private BlockState mdws$createOceanSpawnPlatform(Level level, BlockPos center, Player targetPlayer) {
        BlockState centerState = level.m_8055_(center);
        if (level.f_46443_ || !centerState.m_60819_().m_205070_(FluidTags.f_13131_)) {
            return centerState;
        }

        for (int offsetX = -MDWS_OCEAN_PLATFORM_RADIUS; offsetX <= MDWS_OCEAN_PLATFORM_RADIUS; offsetX++) {
            for (int offsetZ = -MDWS_OCEAN_PLATFORM_RADIUS; offsetZ <= MDWS_OCEAN_PLATFORM_RADIUS; offsetZ++) {
                BlockPos platformPos = center.m_7918_(offsetX, 0, offsetZ);
                BlockState existingState = level.m_8055_(platformPos);
                if (existingState.m_60819_().m_205070_(FluidTags.f_13131_)) {
                    level.m_7731_(platformPos, Blocks.f_50652_.m_49966_(), 3);
                }
            }
        }

        return level.m_8055_(center);
    }
}
