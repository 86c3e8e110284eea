/*
 * Builds the container menu for feeding a pet wither storm: one feed slot followed by the 27 main
 * player inventory slots and the 9 hotbar slots. On the server the live storm is passed in. On the
 * client it is resolved from an entity id read from the buffer, and snapshot fields are the
 * fallback when that lookup fails. Putting an item in the feed slot fires the container listener,
 * which applies treats or growth food to the storm and consumes the items used. The getters read
 * the live storm when there is one, otherwise the snapshot.
 */
package github.com.gengyoubo.mdws.common.menu;

import github.com.gengyoubo.mdws.common.entity.PetWitherStormHolder;
import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.init.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class PetWitherStormMenu extends AbstractContainerMenu {
   private static final int FEED_SLOT = 0;
   private static final int PLAYER_INVENTORY_START = 1;
   private static final int PLAYER_INVENTORY_END = 37;
   private static final int FEED_SLOT_X = 98;
   private static final int FEED_SLOT_Y = 38;
   private static final int PLAYER_INVENTORY_X = 8;
   private static final int PLAYER_INVENTORY_Y = 84;
   private static final int PLAYER_HOTBAR_Y = 142;
   /**
    * Holds the single feed item; it is not part of the player's inventory, so items left in it are
    * handed back when the menu closes.
    */
   private final SimpleContainer feedingSlot = new SimpleContainer(1);
   /**
    * Null when the client could not find a pet storm with the sent id; every getter falls back to
    * the snapshot values in that case.
    */
   final WitherStormEntity storm;
   private final boolean internalSpaceMenu;
   private final int snapshotStormId;
   private final int snapshotPhase;
   private final int snapshotFeedCount;
   private final int snapshotFeedRequirement;
   private final int snapshotFeedRemaining;
   private final boolean snapshotPhaseSix;
   private final boolean snapshotPhaseSeven;
   /**
    * Guards the listener against re-entry, because writing the reduced stack back into the feed
    * slot fires the same listener again.
    */
   private boolean processingFood;

   /**
    * Java evaluates these arguments left to right, so the buffer is read in this order: entity id,
    * internal-space flag, phase, feed count, feed requirement, remaining feed, phase-six flag,
    * phase-seven flag, then the storm id again. The server-side writer must use the same order.
    */
   public PetWitherStormMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
      this(
         containerId,
         inventory,
         resolveStorm(inventory.f_35978_, buffer.m_130242_()),
         buffer.readBoolean(),
         buffer.m_130242_(),
         buffer.m_130242_(),
         buffer.m_130242_(),
         buffer.m_130242_(),
         buffer.readBoolean(),
         buffer.readBoolean(),
         buffer.m_130242_()
      );
   }

   public PetWitherStormMenu(int containerId, Inventory inventory, WitherStormEntity storm) {
      this(containerId, inventory, storm, false);
   }

   /**
    * Takes the snapshot from the live storm; with a null storm it falls back to zeros, false and a
    * remaining value of -1.
    */
   public PetWitherStormMenu(int containerId, Inventory inventory, WitherStormEntity storm, boolean internalSpaceMenu) {
      this(
         containerId,
         inventory,
         storm,
         internalSpaceMenu,
         storm == null ? 0 : storm.getPhase(),
         storm == null ? 0 : ((PetWitherStormHolder) storm).mdws$getPetFeedCount(),
         storm == null ? 0 : PetWitherStorms.getMaxFeedCount(storm),
         storm == null ? -1 : getRemaining(storm),
         storm != null && ((PetWitherStormHolder) storm).mdws$isPetPhaseSixUnlocked(),
         storm != null && ((PetWitherStormHolder) storm).mdws$isPetPhaseSevenUnlocked(),
         storm == null ? 0 : storm.m_19879_()
      );
   }

   private PetWitherStormMenu(
      int containerId,
      Inventory inventory,
      WitherStormEntity storm,
      boolean internalSpaceMenu,
      int phase,
      int feedCount,
      int feedRequirement,
      int feedRemaining,
      boolean phaseSix,
      boolean phaseSeven,
      int stormId
   ) {
      super(ModMenus.PET_WITHER_STORM.get(), containerId);
      this.storm = storm;
      this.internalSpaceMenu = internalSpaceMenu;
      this.snapshotPhase = phase;
      this.snapshotFeedCount = feedCount;
      this.snapshotFeedRequirement = feedRequirement;
      this.snapshotFeedRemaining = feedRemaining;
      this.snapshotPhaseSix = phaseSix;
      this.snapshotPhaseSeven = phaseSeven;
      this.snapshotStormId = stormId;
      // Feed slot at menu index 0; its placement check goes through canAccept, so shift-clicks and
      // manual placement share the same rules.
      this.m_38897_(new Slot(this.feedingSlot, 0, 98, 38) {
         public boolean m_5857_(ItemStack stack) {
            return PetWitherStormMenu.this.canAccept(stack);
         }
      });
      // Registers the menu's own change handler so any change to the feed slot triggers feeding.
      this.feedingSlot.m_19164_(this::m_6199_);

      int row;
      int column;
      for (row = 0; row < 3; row++) {
         for (column = 0; column < 9; column++) {
            // Main inventory slots 9 to 35 become menu indices 1 to 27, laid out in 18-pixel rows
            // from (8, 84).
            this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
         }
      }

      for (column = 0; column < 9; column++) {
         // Hotbar slots 0 to 8 become menu indices 28 to 36, so the player range is 1 up to but
         // excluding 37.
         this.m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
      }
   }

    /**
     * Returns null unless the id points to a wither storm that is also a pet.
     */
    private static WitherStormEntity resolveStorm(Player player, int entityId) {
        Entity entity = player.m_9236_().m_6815_(entityId);
        return entity instanceof WitherStormEntity storm && PetWitherStorms.isPet(storm) ? storm : null;
    }

   /**
    * Returns -1 at the maximum phase; otherwise the current phase's consumption amount minus the
    * feed count, clamped to zero. For example, 100 needed with 130 fed gives 0.
    */
   private static int getRemaining(WitherStormEntity storm) {
      if (storm.getPhase() >= PetWitherStorms.getMaxPhase(storm)) {
         return -1;
      } else {
         return Math.max(0, storm.getConsumptionAmountForPhase(storm.getPhase()) - ((PetWitherStormHolder)storm).mdws$getPetFeedCount());
      }
   }

   /**
    * Feeding runs only on the server. A phase-six treat is checked first, then a phase-seven
    * treat, then growth food, which gets the whole stack count and reports how many items it used.
    * Only the consumed count is removed, the stack is written back, and changes are broadcast to
    * the client.
    */
   public void m_6199_(Container container) {
      super.m_6199_(container);
      if (!this.processingFood && this.storm != null && !this.storm.m_9236_().f_46443_) {
         ItemStack stack = this.feedingSlot.m_8020_(0);
         if (stack.m_41619_()) {
            return;
         }

         this.processingFood = true;
         int consumed = 0;
         if (PetWitherStorms.isPhaseSixTreat(stack) && PetWitherStorms.canUsePhaseSixTreat(this.storm)) {
            if (PetWitherStorms.unlockPhaseSix(this.storm)) {
               consumed = 1;
            }
         } else if (PetWitherStorms.isPhaseSevenTreat(stack) && PetWitherStorms.canUsePhaseSevenTreat(this.storm)) {
            if (PetWitherStorms.unlockPhaseSeven(this.storm)) {
               consumed = 1;
            }
         } else if (PetWitherStorms.isGrowthFood(stack)) {
            consumed = ((PetWitherStormHolder)this.storm).mdws$addPetFeed(stack.m_41613_());
         }

         if (consumed > 0) {
            stack.m_41774_(consumed);
            this.feedingSlot.m_6836_(0, stack);
            PetWitherStorms.playFeedingSound(this.storm);
         }

         this.processingFood = false;
         this.m_38946_();
      }
   }

   /**
    * An internal-space menu stays open while the player is in an "mdws" dimension whose path
    * starts with "pet_space/". Otherwise the storm must be alive, still a pet, and within 8
    * blocks, since 64 is a squared distance.
    */
   public boolean m_6875_(Player player) {
      if (this.internalSpaceMenu) {
         return player.m_9236_().m_46472_().m_135782_().m_135827_().equals("mdws")
            && player.m_9236_().m_46472_().m_135782_().m_135815_().startsWith("pet_space/");
      } else {
         return this.storm != null && this.storm.m_6084_() && PetWitherStorms.isPet(this.storm) && player.m_20280_(this.storm) <= 64.0;
      }
   }

   public int getFeedCount() {
      return this.storm == null ? this.snapshotFeedCount : ((PetWitherStormHolder)this.storm).mdws$getPetFeedCount();
   }

   public int getFeedRequirement() {
      return this.storm == null ? this.snapshotFeedRequirement : PetWitherStorms.getMaxFeedCount(this.storm);
   }

   public int getStormPhase() {
      return this.storm == null ? this.snapshotPhase : this.storm.getPhase();
   }

   public int getStormId() {
      return this.storm == null ? this.snapshotStormId : this.storm.m_19879_();
   }

    /**
     * Computed the same way as getRemaining, but from the live feed count.
     */
    public int getFeedRemainingForNextPhase() {
        if (this.storm == null) {
            return this.snapshotFeedRemaining;
        }

        if (this.storm.getPhase() >= PetWitherStorms.getMaxPhase(this.storm)) {
            return -1;
        }

        int nextPhaseRequirement = this.storm.getConsumptionAmountForPhase(this.storm.getPhase());
        return Math.max(0, nextPhaseRequirement - this.getFeedCount());
    }

   /**
    * Food is refused in the internal-space menu, at the maximum phase, or once the feed count
    * reaches the requirement.
    */
   public boolean canAcceptFood() {
      return !this.internalSpaceMenu
         && this.storm != null
         && this.storm.getPhase() < PetWitherStorms.getMaxPhase(this.storm)
         && this.getFeedCount() < this.getFeedRequirement();
   }

   public boolean isPhaseSixUnlocked() {
      return this.storm != null ? ((PetWitherStormHolder)this.storm).mdws$isPetPhaseSixUnlocked() : this.snapshotPhaseSix;
   }

   public boolean isPhaseSevenUnlocked() {
      return this.storm != null ? ((PetWitherStormHolder)this.storm).mdws$isPetPhaseSevenUnlocked() : this.snapshotPhaseSeven;
   }

    /**
     * True when the menu was opened as an internal-space menu, or when the storm itself sits in an
     * "mdws" pet_space dimension.
     */
    public boolean isInternalSpaceMenu() {
        return this.internalSpaceMenu || this.storm != null
            && this.storm.m_9236_().m_46472_().m_135782_().m_135827_().equals("mdws")
            && this.storm.m_9236_().m_46472_().m_135782_().m_135815_().startsWith("pet_space/");
    }

    /**
     * A stack that passes the phase-six treat check is accepted when either treat can currently be
     * used; any other stack must be growth food that canAcceptFood allows.
     */
    private boolean canAccept(ItemStack stack) {
        if (this.storm == null || this.internalSpaceMenu) {
            return false;
        }

      if (PetWitherStorms.isPhaseSixTreat(stack)) {
         return PetWitherStorms.canUsePhaseSixTreat(this.storm) || PetWitherStorms.canUsePhaseSevenTreat(this.storm);
      }

      return PetWitherStorms.isGrowthFood(stack) && this.canAcceptFood();
   }

   /**
    * A shift-click from the feed slot moves the stack into the player slots, filling from the end.
    * A shift-click from the player slots moves it into the feed slot only if canAccept allows it.
    * When nothing can move, an empty stack is returned.
    */
   public ItemStack m_7648_(Player player, int index) {
      Slot slot = (Slot)this.f_38839_.get(index);
      if (!slot.m_6657_()) {
         return ItemStack.f_41583_;
      } else {
         ItemStack stack = slot.m_7993_();
         ItemStack original = stack.m_41777_();
         if (index == 0) {
            if (!this.m_38903_(stack, 1, 37, true)) {
               return ItemStack.f_41583_;
            }
         } else if (!this.canAccept(stack) || !this.m_38903_(stack, 0, 1, false)) {
            return ItemStack.f_41583_;
         }

         if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
         } else {
            slot.m_6654_();
         }

         slot.m_142406_(player, stack);
         return original;
      }
   }

   /**
    * On the server, anything still in the feed slot is returned to the player.
    */
   public void m_6877_(Player player) {
      super.m_6877_(player);
      if (!player.m_9236_().f_46443_) {
         this.m_150411_(player, this.feedingSlot);
      }
   }
}
