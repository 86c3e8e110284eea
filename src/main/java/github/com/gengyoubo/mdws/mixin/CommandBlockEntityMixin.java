/*
 * Gives the storm's command block entity a synced appearance value that drives its displayed block
 * state, hit particle, the hits needed to break it, and music tags for an optional soundtrack mod.
 * On each server tick the appearance is copied from the active overworld StormEscapeSavedData or,
 * failing that, from an owner that holds one. The same tick refreshes the soundtrack tags from the
 * completed hit count. Hooks in hurt replace the fixed hit count, widen which items may strike,
 * swap the particle, and on phase advance may loop the fight back and toggle gravity for the whole
 * level.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModEnchantments;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.item.CommandBlockCleaverItem;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.GravityReversalRules;
import github.com.gengyoubo.mdws.common.world.RainbowAbsorptionHolder;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.fml.ModList;

import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.entity.bossfight.BossfightManager;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CommandBlockEntity.class)
public abstract class CommandBlockEntityMixin implements CommandBlockAppearanceHolder {
   @Unique
   private static final String MDWS_V_SIDES_MOD_ID = "cwsm_soundtrack__vsides";
   @Unique
   private static final String MDWS_V_SIDES_RAINBOW_FINALE_TAG = "mdws_vsides_rainbow_finale";
   @Unique
   private static final String MDWS_V_SIDES_RAINBOW_PART_ONE_TAG = "mdws_vsides_rainbow_part_1";
   @Unique
   private static final String MDWS_V_SIDES_RAINBOW_PART_TWO_TAG = "mdws_vsides_rainbow_part_2";
   @Unique
   private static final String MDWS_V_SIDES_RAINBOW_PART_THREE_TAG = "mdws_vsides_rainbow_part_3";
   /**
    * Synced int holding a CommandBlockAppearance ordinal. Every read goes through
    * CommandBlockAppearance.byId, so only ordinals are ever written to it.
    */
   @Unique
   private static final EntityDataAccessor<Integer> MDWS_COMMAND_BLOCK_APPEARANCE = SynchedEntityData.m_135353_(
      CommandBlockEntity.class, EntityDataSerializers.f_135028_
   );

   /**
    * Registers the value at the end of defineSynchedData with the IMPULSE ordinal as its default,
    * so reads before the first server tick see IMPULSE.
    */
   @Inject(
      method = {"defineSynchedData"},
      at = @At("TAIL")
   )
   private void mdws$defineCommandBlockAppearance(CallbackInfo callbackInfo) {
      CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
      entity.m_20088_().m_135372_(MDWS_COMMAND_BLOCK_APPEARANCE, CommandBlockAppearance.IMPULSE.ordinal());
   }

   @Inject(
      method = {"tick"},
      at = @At("HEAD")
   )
   private void mdws$syncCommandBlockAppearance(CallbackInfo callbackInfo) {
      CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
      // Client copies only receive the synced value, and only the server chooses it.
      if (entity.m_9236_().f_46443_) {
         return;
      }

      if (entity.m_9236_() instanceof ServerLevel currentLevel) {
         ServerLevel overworld = currentLevel.m_7654_().m_129880_(Level.f_46428_);
         StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
         // An active saved-data run takes priority over the owner. If neither yields an
         // appearance, the stored value is left as it is.
         CommandBlockAppearance appearance = data != null && data.isActive()
            ? data.getActiveCommandBlockAppearance()
            : entity.getOwner() instanceof CommandBlockAppearanceHolder holder
               ? holder.mdws$getCommandBlockAppearance()
               : null;

         // Writes only when the value differs, so unchanged ticks do not re-set the synced entry.
         if (appearance != null && (Integer)entity.m_20088_().m_135370_(MDWS_COMMAND_BLOCK_APPEARANCE) != appearance.ordinal()) {
            entity.m_20088_().m_135381_(MDWS_COMMAND_BLOCK_APPEARANCE, appearance.ordinal());
         }

         this.mdws$syncVSidesRainbowFinale(entity);
      }
   }

   /**
    * Replaces every return of getBlockState with the appearance's display block for the current
    * f_19797_ value, in its default state with f_61372_ set from m_6350_().
    */
   @Inject(
      method = {"getBlockState"},
      at = @At("RETURN"),
      cancellable = true,
      remap = false
   )
   private void mdws$useSelectedCommandBlockAppearance(CallbackInfoReturnable<BlockState> callbackInfo) {
      CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
      CommandBlockAppearance appearance = CommandBlockAppearance.byId(
         (Integer)entity.m_20088_().m_135370_(MDWS_COMMAND_BLOCK_APPEARANCE)
      );
      callbackInfo.setReturnValue(
         (BlockState)appearance.displayBlock(entity.f_19797_)
            .m_49966_()
            .m_61124_(BlockStateProperties.f_61372_, entity.m_6350_())
      );
   }

   /**
    * Replaces the second 4.0F literal in hurt with the appearance-based hit count. With the
    * cleaver in hand, a positive bonus from recordCommandBlockHit lowers the count. For example,
    * with m_21233_() of 20 and 4 required hits the base is 5, and a bonus of 5 gives 20 / (5 + 5)
    * = 2.
    */
   @ModifyConstant(
      method = {"hurt"},
      constant = @Constant(
         floatValue = 4.0F,
         ordinal = 1
      )
   )
   private float mdws$useSelectedRequiredHitCount(float originalHitCount, DamageSource source) {
      int requiredHits = this.mdws$getRequiredHitCount();

      if (source.m_7640_() instanceof Player player && player.m_21205_().m_150930_(ModItems.COMMAND_BLOCK_CLEAVER.get())) {
         CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
         int bonusDamage = CommandBlockCleaverItem.recordCommandBlockHit(player, entity.m_20148_());
         // A bonus of zero or less keeps the plain count, so the cleaver never raises it.
         if (bonusDamage <= 0) {
            return requiredHits;
         }

         float baseDamage = entity.m_21233_() / requiredHits;
         return entity.m_21233_() / (baseDamage + bonusDamage);
      }

      return requiredHits;
   }

   @Redirect(
      method = {"hurt"},
      at = @At(
         value = "INVOKE",
         target = "Lnet/minecraft/world/item/ItemStack;canPerformAction(Lnet/minecraftforge/common/ToolAction;)Z",
         remap = false
      )
   )
   private boolean mdws$allowCommandBlockEnchantedItems(ItemStack stack, ToolAction action) {
      // Keeps the original tool check and also accepts the cleaver or any stack with a positive
      // command block enchantment level.
      return stack.canPerformAction(action)
         || stack.m_150930_(ModItems.COMMAND_BLOCK_CLEAVER.get())
         || EnchantmentHelper.getTagEnchantmentLevel(ModEnchantments.COMMAND_BLOCK.get(), stack) > 0;
   }

   @ModifyArg(
      method = {"hurt"},
      at = @At(
         value = "INVOKE",
         target = "Lnet/minecraft/world/level/Level;addAlwaysVisibleParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V",
         remap = true
      ),
      index = 0
   )
   private ParticleOptions mdws$useSelectedCommandBlockParticle(ParticleOptions original) {
      // Only the storm mod's command block particle is swapped; any other particle passed to this
      // call goes through unchanged.
      if (original != (ParticleOptions)WitherStormModParticleTypes.COMMAND_BLOCK.get()) {
         return original;
      }

      return switch (this.mdws$getCommandBlockAppearance()) {
         case CHAIN -> (ParticleOptions)ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
         case REPEATING -> (ParticleOptions)ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
         case RAINBOW -> (ParticleOptions)ModParticleTypes.STORM_COMMAND_BLOCK.get();
         case IMPULSE -> original;
      };
   }

   /**
    * Stands in for goToNextPhase in hurt. When more hits are needed than IMPULSE requires and the
    * manager is at phase 16, it sets phase 14 instead of advancing, so the fight repeats that
    * stretch. The gravity check runs after either branch.
    */
   @Redirect(
      method = {"hurt"},
      at = @At(
         value = "INVOKE",
         target = "Lnonamecrackers2/witherstormmod/common/entity/bossfight/BossfightManager;goToNextPhase()V",
         remap = false
      )
   )
   private void mdws$continueFightAfterFourthHit(BossfightManager<?> manager) {
      CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
      int requiredHits = this.mdws$getRequiredHitCount();

      if (requiredHits > CommandBlockAppearance.IMPULSE.requiredCommandBlockHits() && manager.getCurrentPhaseIndex() == 16) {
         manager.setCurrentPhase(14);
      } else {
         manager.goToNextPhase();
      }

      this.mdws$toggleGravityAfterFourthHit(entity, requiredHits);
   }

   @Override
   public CommandBlockAppearance mdws$getCommandBlockAppearance() {
      CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
      return CommandBlockAppearance.byId((Integer)entity.m_20088_().m_135370_(MDWS_COMMAND_BLOCK_APPEARANCE));
   }

   @Override
   public void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance) {
      CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
      entity.m_20088_().m_135381_(MDWS_COMMAND_BLOCK_APPEARANCE, appearance.ordinal());
   }

   @Unique
   private int mdws$getRequiredHitCount() {
      CommandBlockAppearance appearance = this.mdws$getCommandBlockAppearance();
      int requiredHits = appearance.requiredCommandBlockHits();
      // Only RAINBOW grows with absorbed blocks; other appearances return their fixed count.
      if (appearance != CommandBlockAppearance.RAINBOW) {
         return requiredHits;
      }

      CommandBlockEntity entity = (CommandBlockEntity)(Object)this;
      // An owner that tracks absorptions supplies the extra count first. Otherwise the active
      // overworld saved data supplies it, and without either the base count stands.
      if (entity.getOwner() instanceof RainbowAbsorptionHolder holder) {
         return requiredHits + holder.mdws$getRainbowUnbreakableBlocksAbsorbed();
      }

      if (!(entity.m_9236_() instanceof ServerLevel bowelsLevel)) {
         return requiredHits;
      }

      ServerLevel overworld = bowelsLevel.m_7654_().m_129880_(Level.f_46428_);
      StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
      return data != null && data.isActive() ? requiredHits + data.getRainbowUnbreakableBlocksAbsorbed() : requiredHits;
   }

   @Unique
   private void mdws$toggleGravityAfterFourthHit(CommandBlockEntity entity, int requiredHits) {
      if (!(entity.m_9236_() instanceof ServerLevel bowelsLevel)) {
         return;
      }

      ServerLevel overworld = bowelsLevel.m_7654_().m_129880_(Level.f_46428_);
      if (overworld == null) {
         return;
      }

      StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
      // Continues only when the saved data exists and either an active hard-mode run or the debug
      // auto-toggle is set.
      if (data == null || !(data.isActive() && data.isHardMode()) && !data.isDebugGravityAutoToggle()) {
         return;
      }

      // Completed hits are the health lost divided by the health per hit, rounded. For example,
      // m_21233_() 20, m_21223_() 8 and 6 required hits give 12 / 3.33 = 3.6, which rounds to 4.
      float damagePerHit = entity.m_21233_() / requiredHits;
      int completedHits = Math.round((entity.m_21233_() - entity.m_21223_()) / damagePerHit);
      // Fewer than 4 completed hits leave gravity alone, and every later call at 4 or more flips
      // it again.
      if (completedHits < 4) {
         return;
      }

      // Flips the stored flag once, then pushes the new value to every entity in this level and
      // sends each ServerPlayer the message matching the new state.
      boolean reversed = data.toggleGravityReversed();
      for (Entity levelEntity : bowelsLevel.m_8583_()) {
         GravityReversalRules.sync(levelEntity, reversed);
         if (levelEntity instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_(reversed ? "message.mdws.gravity.reversed" : "message.mdws.gravity.normal"), true);
         }
      }
   }

   @Unique
   private void mdws$syncVSidesRainbowFinale(CommandBlockEntity entity) {
      // If any of these checks fails, all four tags are cleared, so they do not linger once the
      // state leaves BOSSFIGHT or the appearance stops being RAINBOW.
      if (!ModList.get().isLoaded("cwsm_soundtrack__vsides")
         || entity.getState() != CommandBlockEntity.State.BOSSFIGHT
         || this.mdws$getCommandBlockAppearance() != CommandBlockAppearance.RAINBOW) {
         this.mdws$clearVSidesRainbowFinaleTags(entity);
         return;
      }

      int requiredHits = this.mdws$getRequiredHitCount();
      float damagePerHit = entity.m_21233_() / requiredHits;
      int completedHits = Math.round((entity.m_21233_() - entity.m_21223_()) / damagePerHit);
      // Uses the same rounded hit count as the gravity toggle, and no completed hit yet means no
      // tags.
      if (completedHits < 1) {
         this.mdws$clearVSidesRainbowFinaleTags(entity);
         return;
      }

      // m_20049_ is called with the finale tag and m_20137_ with all three part tags, then
      // m_20049_ with exactly one part tag. That tag is part three at 8 or more hits, part two at
      // 4 to 7, and part one at 1 to 3.
      entity.m_20049_(MDWS_V_SIDES_RAINBOW_FINALE_TAG);
      entity.m_20137_(MDWS_V_SIDES_RAINBOW_PART_ONE_TAG);
      entity.m_20137_(MDWS_V_SIDES_RAINBOW_PART_TWO_TAG);
      entity.m_20137_(MDWS_V_SIDES_RAINBOW_PART_THREE_TAG);

      if (completedHits >= 8) {
         entity.m_20049_(MDWS_V_SIDES_RAINBOW_PART_THREE_TAG);
      } else if (completedHits >= 4) {
         entity.m_20049_(MDWS_V_SIDES_RAINBOW_PART_TWO_TAG);
      } else {
         entity.m_20049_(MDWS_V_SIDES_RAINBOW_PART_ONE_TAG);
      }
   }

   @Unique
   private void mdws$clearVSidesRainbowFinaleTags(CommandBlockEntity entity) {
      // Calls m_20137_ with the finale tag and all three part tags, for every case where the
      // soundtrack conditions do not hold.
      entity.m_20137_(MDWS_V_SIDES_RAINBOW_FINALE_TAG);
      entity.m_20137_(MDWS_V_SIDES_RAINBOW_PART_ONE_TAG);
      entity.m_20137_(MDWS_V_SIDES_RAINBOW_PART_TWO_TAG);
      entity.m_20137_(MDWS_V_SIDES_RAINBOW_PART_THREE_TAG);
   }
}
