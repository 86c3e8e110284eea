/*
 * Extends the withered symbiont with a command-block appearance, card-spell hooks, extra death
 * drops and despawn protection. The appearance is stored as an enum ordinal in synced entity data.
 * It is set when an owner is assigned and re-resolved each AI step on one side, then read to swap
 * spell particles and to choose which command block book drops. A spell held by
 * SymbiontCardSpellController takes over the normal cast. Death drops get extra items scaled by
 * looting and are passed to SymbiontDropProtection. A symbiont whose UUID sits under an amulet
 * tracking key of an online player is kept from despawning.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.SymbiontCardSpellController;
import github.com.gengyoubo.mdws.common.entity.SymbiontDropProtection;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.StormEscapeInitialRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.SymbiontCommandBlockAppearance;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;
import nonamecrackers2.witherstormmod.common.item.AmuletItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitheredSymbiontEntity.class)
public abstract class WitheredSymbiontEntityMixin
{
    /**
     * Holds a CommandBlockAppearance ordinal, which CommandBlockAppearance.byId turns back into
     * the enum when read.
     */
    @Unique
    private static final EntityDataAccessor<Integer> MDWS_COMMAND_BLOCK_APPEARANCE = SynchedEntityData.m_135353_(WitheredSymbiontEntity.class, EntityDataSerializers.f_135028_);
    @Unique
    private static final TagKey<Item> MDWS_CURE_INGREDIENT = ItemTags.create(ResourceLocation.fromNamespaceAndPath("witherstormmod", "cure_ingredient"));
    /**
     * Key under which the eye drop carries the book stack that matches its appearance.
     */
    @Unique
    private static final String MDWS_SOURCE_COMMAND_BLOCK_BOOK_TAG = "MDWSSourceCommandBlockBook";
    @Unique
    private static final ResourceLocation WSD_SYMBIONT_EYE_ID = ResourceLocation.fromNamespaceAndPath("witherstorm_delight", "the_eye_of_symbiont");
    @Shadow(remap = false)
    private List<ItemStack> dropItems;

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void mdws$defineCommandBlockAppearance(CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // The entry must be defined here, with IMPULSE as its default, before any read or write in
        // setOwner, aiStep or the particle hooks, because synced data that was never defined
        // cannot be accessed.
        symbiont.m_20088_().m_135372_(MDWS_COMMAND_BLOCK_APPEARANCE, CommandBlockAppearance.IMPULSE.ordinal());
    }

    @Inject(method = "setOwner", at = @At("TAIL"), remap = false)
    private void mdws$syncCommandBlockAppearance(WitherStormEntity owner, CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // Writes the appearance at the moment the owner is set, so it is right before the next
        // aiStep refresh runs.
        CommandBlockAppearance appearance = SymbiontCommandBlockAppearance.resolve(symbiont);
        symbiont.m_20088_().m_135381_(MDWS_COMMAND_BLOCK_APPEARANCE, appearance.ordinal());
    }

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void mdws$refreshCommandBlockAppearance(CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // aiStep runs on both sides, and only the side that passes this check resolves and writes
        // the value; the other side gets it through sync.
        if (symbiont.m_9236_().f_46443_)
        {
            return;
        }
        CommandBlockAppearance appearance = SymbiontCommandBlockAppearance.resolve(symbiont);
        // Compares before writing, so the value is only written when resolve gives a different
        // appearance.
        if (symbiont.m_20088_().m_135370_(MDWS_COMMAND_BLOCK_APPEARANCE) != appearance.ordinal())
        {
            symbiont.m_20088_().m_135381_(MDWS_COMMAND_BLOCK_APPEARANCE, appearance.ordinal());
        }
    }

    @Inject(method = "doSpellCasting", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$suppressPlaceholderCasting(CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // While a card spell is pending, the entity's own spell choice is skipped, so castSpell
        // below can cast the card at the usual timing.
        if (!symbiont.m_9236_().f_46443_ && SymbiontCardSpellController.hasPendingSpell(symbiont))
        {
            callbackInfo.cancel();
        }
    }

    @Inject(method = "castSpell", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$castPendingCardAtNormalTiming(CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // If castPendingSpell returns false, nothing is cancelled and the normal spell is cast.
        if (!symbiont.m_9236_().f_46443_ && SymbiontCardSpellController.castPendingSpell(symbiont))
        {
            callbackInfo.cancel();
        }
    }

    /**
     * Swaps the particle type of the first addParticle call in castSpell; the coordinates and
     * speeds pass through unchanged.
     */
    @ModifyArg(
        method = "castSpell",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V", ordinal = 0),
        index = 0
    )
    private ParticleOptions mdws$useCommandBlockAppearanceParticle(ParticleOptions original)
    {
        return mdws$particleForAppearance(original);
    }

    /**
     * Does the same for the first addParticle call in aiStep.
     */
    @ModifyArg(
        method = "aiStep",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V", ordinal = 0),
        index = 0
    )
    private ParticleOptions mdws$useCommandBlockAppearanceParticleDuringAiStep(ParticleOptions original)
    {
        return mdws$particleForAppearance(original);
    }

    @Unique
    private ParticleOptions mdws$particleForAppearance(ParticleOptions original)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // Reads the synced value rather than resolving again, so it works on the side that draws
        // particles, where no owner lookup is needed.
        CommandBlockAppearance appearance = CommandBlockAppearance.byId(symbiont.m_20088_().m_135370_(MDWS_COMMAND_BLOCK_APPEARANCE));
        return switch (appearance)
        {
            case CHAIN -> ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case REPEATING -> ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            case RAINBOW -> ModParticleTypes.STORM_COMMAND_BLOCK.get();
            // IMPULSE keeps the particle the entity would have used anyway.
            case IMPULSE -> original;
        };
    }

    @Inject(method = "aiStep", at = @At("RETURN"))
    private void mdws$preventStormEscapeSymbiontMobTargets(CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // Runs after aiStep, so it undoes a Mob target picked during this tick while storm-escape
        // rules apply to the owner; a player target is kept.
        if (StormEscapeInitialRules.appliesTo(symbiont.getOwner()) && symbiont.m_5448_() instanceof Mob && !(symbiont.m_5448_() instanceof Player))
        {
            symbiont.m_6710_(null);
        }
    }

    @Inject(method = "dropFromLootTable", at = @At("RETURN"))
    private void mdws$dropBookForStormAppearance(DamageSource source, boolean player, CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        WitherStormEntity owner = symbiont.getOwner();
        // An owner holding an appearance wins; otherwise the active storm-escape data decides.
        // Either path can give null.
        CommandBlockAppearance appearance = owner instanceof CommandBlockAppearanceHolder holder
            ? holder.mdws$getCommandBlockAppearance()
            : fallbackAppearance(symbiont);
        if (appearance == null)
        {
            // With no appearance the loot keeps its book as it is, and only the extra drops are
            // added.
            mdws$addExtraVanillaDrops(symbiont, source);
            return;
        }

        // Runs at RETURN, so dropItems already holds the loot table results that are rewritten
        // here.
        mdws$applyCommandBlockAppearanceToDrops(mdws$bookForAppearance(appearance));
        mdws$addExtraVanillaDrops(symbiont, source);
    }

    @Unique
    private void mdws$applyCommandBlockAppearanceToDrops(Item commandBlockBook)
    {
        // The eye belongs to another mod; when the lookup returns null, the eye branch is never
        // taken.
        Item wsdEye = ForgeRegistries.ITEMS.getValue(WSD_SYMBIONT_EYE_ID);
        boolean foundRelevantDrop = false;
        // For each stack, an eye is tagged with the book, and any plain command block book is
        // replaced in place. Example: [eye, book] leaves the eye tagged and the book replaced.
        // [flesh] has neither, so the book is appended below.
        for (int index = 0; index < dropItems.size(); index++)
        {
            ItemStack stack = dropItems.get(index);
            if (wsdEye != null && stack.m_150930_(wsdEye))
            {
                CompoundTag sourceBook = new CompoundTag();
                // A fresh one-item book stack is written into sourceBook, which is then stored on
                // the eye under the key.
                new ItemStack(commandBlockBook).m_41739_(sourceBook);
                stack.m_41784_().m_128365_(MDWS_SOURCE_COMMAND_BLOCK_BOOK_TAG, sourceBook);
                foundRelevantDrop = true;
            }
            else if (stack.m_150930_(WitherStormModItems.COMMAND_BLOCK_BOOK.get()))
            {
                dropItems.set(index, new ItemStack(commandBlockBook));
                foundRelevantDrop = true;
            }
        }
        // Makes sure each death with an appearance yields either a book or a tagged eye.
        if (!foundRelevantDrop)
        {
            dropItems.add(new ItemStack(commandBlockBook));
        }
    }

    @Unique
    private static Item mdws$bookForAppearance(CommandBlockAppearance appearance)
    {
        return switch (appearance)
        {
            case CHAIN -> ModItems.CHAIN_COMMAND_BLOCK_BOOK.get();
            case REPEATING -> ModItems.REPEATING_COMMAND_BLOCK_BOOK.get();
            case RAINBOW -> ModItems.RAINBOW_COMMAND_BLOCK_BOOK.get();
            case IMPULSE -> WitherStormModItems.COMMAND_BLOCK_BOOK.get();
        };
    }

    @Unique
    private void mdws$addExtraVanillaDrops(WitheredSymbiontEntity symbiont, DamageSource source)
    {
        // The cure-ingredient tag is looked up through the server level's registry access, so
        // nothing is added elsewhere.
        if (!(symbiont.m_9236_() instanceof ServerLevel level))
        {
            return;
        }

        RandomSource random = symbiont.m_217043_();
        // Clamped at zero, so a negative looting value adds no bonus in mdws$dropCount.
        int looting = Math.max(0, ForgeHooks.getLootingLevel(symbiont, source.m_7639_(), source));
        dropItems.add(new ItemStack(Items.f_42403_, mdws$dropCount(random, looting)));
        // Picks one random member of the cure_ingredient item tag. The result is null when the tag
        // is absent or has no members, and then that drop is skipped.
        Item cureIngredient = level.m_9598_()
            .m_175515_(Registries.f_256913_)
            .m_203431_(MDWS_CURE_INGREDIENT)
            .flatMap(tag -> tag.m_213653_(random))
            .map(Holder::m_203334_)
            .orElse(null);
        if (cureIngredient != null)
        {
            dropItems.add(new ItemStack(cureIngredient, mdws$dropCount(random, looting)));
        }
        // Uses withered flesh when tainted dust is not registered.
        Item taintedDust = WitherStormModItems.TAINTED_DUST.isPresent()
            ? WitherStormModItems.TAINTED_DUST.get()
            : WitherStormModItems.WITHERED_FLESH.get();
        dropItems.add(new ItemStack(taintedDust, mdws$dropCount(random, looting)));
    }

    @Unique
    private static int mdws$dropCount(RandomSource random, int looting)
    {
        // The base is 3 to 8. Looting adds 0 to looting more, so looting 2 gives 3 to 10.
        int count = 3 + random.m_188503_(6);
        if (looting > 0)
        {
            count += random.m_188503_(looting + 1);
        }
        return count;
    }

    /**
     * Every stack dropDrops spawns through spawnAtLocation gets drop protection. Spawning can give
     * null, which is passed back unchanged.
     */
    @Redirect(method = "dropDrops", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/WitheredSymbiontEntity;spawnAtLocation(Lnet/minecraft/world/item/ItemStack;F)Lnet/minecraft/world/entity/item/ItemEntity;", remap = true), remap = false)
    private ItemEntity mdws$protectSpecialDeathDrop(WitheredSymbiontEntity symbiont, ItemStack stack, float yOffset)
    {
        ItemEntity droppedItem = symbiont.m_5552_(stack, yOffset);
        if (droppedItem != null)
        {
            SymbiontDropProtection.protect(droppedItem);
        }
        return droppedItem;
    }

    /**
     * Gives the same protection to stacks spawned inside the tickDeath lambda.
     */
    @Redirect(method = "lambda$tickDeath$7", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/WitheredSymbiontEntity;spawnAtLocation(Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/entity/item/ItemEntity;", remap = true), remap = false)
    private ItemEntity mdws$protectFullInventoryDrop(WitheredSymbiontEntity symbiont, ItemStack stack)
    {
        ItemEntity droppedItem = symbiont.m_19983_(stack);
        if (droppedItem != null)
        {
            SymbiontDropProtection.protect(droppedItem);
        }
        return droppedItem;
    }

    @Inject(method = "checkDespawn", at = @At("HEAD"), cancellable = true)
    private void mdws$keepWhenTrackedByAmulet(CallbackInfo callbackInfo)
    {
        WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)(Object)this;
        // When tracked, m_21530_ is called and the despawn check is cancelled, so the symbiont
        // stays loaded while any amulet points at it.
        if (symbiont.m_9236_() instanceof ServerLevel level && mdws$isTrackedByAmulet(level, symbiont.m_20148_()))
        {
            symbiont.m_21530_();
            callbackInfo.cancel();
        }
    }

    /**
     * Scans each online player on the server, not just this level, and each inventory slot. It
     * checks each AmuletItem.TRACKING key on amulets with a tag and returns true on the first
     * stored UUID equal to entityId. The cost grows with players times slots on every despawn
     * check.
     */
    private static boolean mdws$isTrackedByAmulet(ServerLevel level, UUID entityId)
    {
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_())
        {
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
            {
                ItemStack stack = player.m_150109_().m_8020_(slot);
                if (stack.m_41720_() instanceof AmuletItem && stack.m_41782_())
                {
                    for (String trackingKey : AmuletItem.TRACKING)
                    {
                        if (stack.m_41783_().m_128403_(trackingKey) && entityId.equals(stack.m_41783_().m_128342_(trackingKey)))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static CommandBlockAppearance fallbackAppearance(WitheredSymbiontEntity symbiont)
    {
        if (!(symbiont.m_9236_() instanceof ServerLevel level))
        {
            return null;
        }
        // Storm-escape state is read from the overworld whatever level the symbiont is in. It
        // counts only while active, otherwise null.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        return data != null && data.isActive() ? data.getActiveCommandBlockAppearance() : null;
    }
}
