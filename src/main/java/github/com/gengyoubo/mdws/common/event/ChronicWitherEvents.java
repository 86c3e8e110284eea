/*
 * Gives players in the corrupted world a stacking chronic wither effect and keeps its progress in
 * per-player persistent data. Each server tick first runs a countdown after entry, then raises the
 * level every 12000 ticks and deals damage every 1200 ticks; leaving the world by any route wipes
 * the progress. An effect that goes missing returns one level stronger, unless a clearing command
 * has just run, in which case it returns at its stored level. Finishing one of the listed stews
 * inside the world grants permanent immunity.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.init.ModEffects;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.world.ChronicWitherProtection;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "mdws")
public final class ChronicWitherEvents {
    private static final int ENTRY_DELAY_TICKS = 200;
    private static final int DAMAGE_INTERVAL_TICKS = 1200;
    private static final int UPGRADE_INTERVAL_TICKS = 12000;
    /**
     * Upper bound for stored and applied levels; clampAmplifier keeps every value in 0..254, and
     * upgrades stop there.
     */
    private static final int MAX_AMPLIFIER = 254;

    private static final String PREVIOUSLY_IN_CORRUPTED_WORLD = "MdwsPreviouslyInCorruptedWorld";
    private static final String ENTRY_DELAY = "MdwsChronicWitherEntryDelay";
    private static final String STARTED = "MdwsChronicWitherStarted";
    private static final String AMPLIFIER = "MdwsChronicWitherAmplifier";
    private static final String DAMAGE_TICKS = "MdwsChronicWitherDamageTicks";
    private static final String UPGRADE_TICKS = "MdwsChronicWitherUpgradeTicks";
    /**
     * Game time until which a missing effect counts as cleared by a command rather than removed
     * some other way.
     */
    private static final String COMMAND_EXEMPT_UNTIL = "MdwsChronicWitherCommandExemptUntil";

    private static final ResourceLocation GOLDEN_APPLE_STEW =
            ResourceLocation.fromNamespaceAndPath("witherstormmod", "golden_apple_stew");
    private static final ResourceLocation WSD_ENCHANTED_GOLDEN_APPLE_STEW =
            ResourceLocation.fromNamespaceAndPath("mdws", "large_bowl_of_enchanted_golden_apple_stew");

    private ChronicWitherEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = persistentData(player);
        boolean inCorruptedWorld = player.m_9236_().m_46472_() == CorruptedWorldTerrainEvents.CORRUPTED_WORLD;
        boolean previouslyInCorruptedWorld = data.m_128471_(PREVIOUSLY_IN_CORRUPTED_WORLD);
        // A fresh entry arms the countdown, but only if no effect has started yet and the player
        // is not immune.
        if (inCorruptedWorld && !previouslyInCorruptedWorld
                && !data.m_128471_(STARTED) && !ChronicWitherProtection.hasPermanentImmunity(player)) {
            data.m_128405_(ENTRY_DELAY, ENTRY_DELAY_TICKS);
        }
        // Leaving by any way, such as respawning elsewhere after a death, wipes the progress too.
        if (previouslyInCorruptedWorld && !inCorruptedWorld) {
            resetProgress(player, data);
        }
        // Written before the early returns below, so presence is tracked for every server player,
        // including those the next checks skip.
        data.m_128379_(PREVIOUSLY_IN_CORRUPTED_WORLD, inCorruptedWorld);

        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        // Immune players lose the effect on every tick, so a copy applied from elsewhere is
        // stripped at once.
        if (ChronicWitherProtection.hasPermanentImmunity(player)) {
            player.m_21195_(ModEffects.CHRONIC_WITHER.get());
            return;
        }

        MobEffectInstance effect = player.m_21124_(ModEffects.CHRONIC_WITHER.get());
        if (effect == null) {
            // Effect removed by a clearing command: restore it at the same level
            if (isCommandExempt(data, player) && data.m_128471_(STARTED)) {
                applyEffect(player, data.m_128451_(AMPLIFIER));
                return;
            }
            handleMissingEffect(player, data, inCorruptedWorld);
            return;
        }
        // An effect present without STARTED came from outside the countdown; its level becomes the
        // stored amplifier.
        if (!data.m_128471_(STARTED)) {
            data.m_128379_(STARTED, true);
            data.m_128405_(AMPLIFIER, clampAmplifier(effect.m_19564_()));
        }

        // The stored amplifier is the source of truth; the live effect is reapplied below whenever
        // its level drifts from it.
        int amplifier = clampAmplifier(data.m_128451_(AMPLIFIER));
        int damageTicks = data.m_128451_(DAMAGE_TICKS) + 1;
        int upgradeTicks = data.m_128451_(UPGRADE_TICKS) + 1;
        boolean upgraded = false;

        // Counters keep the remainder after wrapping: with amplifier 3, tick 12000 raises it to 4
        // and restarts the counter at 0, while at 254 the level stays put and upgraded stays
        // false.
        if (upgradeTicks >= UPGRADE_INTERVAL_TICKS) {
            upgradeTicks %= UPGRADE_INTERVAL_TICKS;
            int upgradedAmplifier = Math.min(MAX_AMPLIFIER, amplifier + 1);
            upgraded = upgradedAmplifier != amplifier;
            amplifier = upgradedAmplifier;
            data.m_128405_(AMPLIFIER, amplifier);
        }
        if (damageTicks >= DAMAGE_INTERVAL_TICKS) {
            damageTicks %= DAMAGE_INTERVAL_TICKS;
            // Damage grows with level: amplifier 0 deals 1.0 every 1200 ticks, amplifier 4 deals
            // 5.0.
            player.m_6469_(player.m_9236_().m_269111_().m_269251_(), amplifier + 1.0F);
        }

        data.m_128405_(DAMAGE_TICKS, damageTicks);
        data.m_128405_(UPGRADE_TICKS, upgradeTicks);
        if (upgraded || effect.m_19564_() != amplifier) {
            applyEffect(player, amplifier);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Resets right at the dimension change; resetProgress also sets the presence flag to
        // false, so the next tick does not reset a second time.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getFrom() == CorruptedWorldTerrainEvents.CORRUPTED_WORLD
                && event.getTo() != CorruptedWorldTerrainEvents.CORRUPTED_WORLD) {
            resetProgress(player, persistentData(player));
        }
    }

    private static void resetProgress(ServerPlayer player, CompoundTag data) {
        player.m_21195_(ModEffects.CHRONIC_WITHER.get());
        data.m_128379_(PREVIOUSLY_IN_CORRUPTED_WORLD, false);
        data.m_128473_(ENTRY_DELAY);
        data.m_128473_(STARTED);
        data.m_128473_(AMPLIFIER);
        data.m_128473_(DAMAGE_TICKS);
        data.m_128473_(UPGRADE_TICKS);
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // The command text is trimmed and lowercased before matching, so '/Effect Clear' matches
        // too.
        if (!clearsEffects(event.getParseResults().getReader().getString().trim().toLowerCase(Locale.ROOT))) {
            return;
        }

        CommandSourceStack source = event.getParseResults().getContext().getSource();
        MinecraftServer server = source.m_81377_();
        // Every online player is marked, not just the command's target, with a window of the
        // current game time plus 2, so the tick that sees the missing effect falls inside it.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            persistentData(player).m_128356_(COMMAND_EXEMPT_UNTIL, player.m_9236_().m_46467_() + 2L);
        }
    }

    @SubscribeEvent
    public static void onItemFinished(LivingEntityUseItemEvent.Finish event) {
        // Only players on the server side inside the corrupted world gain immunity; eating a stew
        // anywhere else does nothing here.
        if (!(event.getEntity() instanceof Player player)
                || player.m_9236_().f_46443_
                || player.m_9236_().m_46472_() != CorruptedWorldTerrainEvents.CORRUPTED_WORLD
                || !isImmunityStew(event.getItem())) {
            return;
        }
        if (ChronicWitherProtection.hasPermanentImmunity(player)) {
            return;
        }

        ChronicWitherProtection.grantPermanentImmunity(player);
        player.m_21195_(ModEffects.CHRONIC_WITHER.get());
        // The chat message is sent for the golden apple stew but not for either enchanted stew
        // item.
        if (!isMdwsEnchantedGoldenAppleStew(event.getItem())) {
            player.m_5661_(Component.m_237115_("message.mdws.chronic_wither.permanent_immunity"), false);
        }
    }

    private static void handleMissingEffect(ServerPlayer player, CompoundTag data, boolean inCorruptedWorld) {
        // Removing an already started effect makes it come back one level stronger
        if (data.m_128471_(STARTED)) {
            int amplifier = Math.min(MAX_AMPLIFIER, clampAmplifier(data.m_128451_(AMPLIFIER)) + 1);
            data.m_128405_(AMPLIFIER, amplifier);
            applyEffect(player, amplifier);
            return;
        }
        if (!inCorruptedWorld) {
            data.m_128405_(ENTRY_DELAY, 0);
            return;
        }

        int remaining = data.m_128451_(ENTRY_DELAY);
        // A missing or non-positive delay restarts at 200, so the countdown cannot stall.
        if (remaining <= 0) {
            remaining = ENTRY_DELAY_TICKS;
        }
        // Trace: entry sets 200 and the same tick lowers it to 199; it reaches 1 after 199 ticks,
        // and the effect starts at level 0 on the 200th tick.
        if (remaining == 1) {
            data.m_128379_(STARTED, true);
            data.m_128405_(AMPLIFIER, 0);
            applyEffect(player, 0);
        } else {
            data.m_128405_(ENTRY_DELAY, remaining - 1);
        }
    }

    private static void applyEffect(ServerPlayer player, int amplifier) {
        // A duration of -1 keeps the effect from running out; every level passes through
        // clampAmplifier first.
        player.m_7292_(new MobEffectInstance(ModEffects.CHRONIC_WITHER.get(), -1, clampAmplifier(amplifier), false, true, true));
    }

    private static boolean isImmunityStew(ItemStack stack) {
        Item goldenAppleStew = ForgeRegistries.ITEMS.getValue(GOLDEN_APPLE_STEW);
        // The registry result is null-checked, so the golden apple stew only counts when the
        // lookup yields an item.
        return (goldenAppleStew != null && stack.m_150930_(goldenAppleStew)) || isMdwsEnchantedGoldenAppleStew(stack);
    }

    private static boolean isMdwsEnchantedGoldenAppleStew(ItemStack stack) {
        if (stack.m_150930_(ModItems.ENCHANTED_GOLDEN_APPLE_STEW.get())) {
            return true;
        }
        Item wsdEnchantedStew = ForgeRegistries.ITEMS.getValue(WSD_ENCHANTED_GOLDEN_APPLE_STEW);
        return wsdEnchantedStew != null && stack.m_150930_(wsdEnchantedStew);
    }

    private static int clampAmplifier(int amplifier) {
        return Math.max(0, Math.min(MAX_AMPLIFIER, amplifier));
    }

    private static boolean isCommandExempt(CompoundTag data, ServerPlayer player) {
        long exemptUntil = data.m_128454_(COMMAND_EXEMPT_UNTIL);
        // Exempt while the stored time is still ahead of game time; once it has passed, the key is
        // removed, and 0 means none was set.
        if (exemptUntil > player.m_9236_().m_46467_()) {
            return true;
        }
        if (exemptUntil != 0) {
            data.m_128473_(COMMAND_EXEMPT_UNTIL);
        }
        return false;
    }

    private static boolean clearsEffects(String command) {
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        // Matches 'effect clear' anywhere, or 'kill' alone or followed by a space: 'kill @a'
        // matches, 'killall' does not.
        return command.contains("effect clear") || command.startsWith("kill ") || command.equals("kill");
    }

    private static CompoundTag persistentData(net.minecraft.world.entity.player.Player player) {
        CompoundTag root = player.getPersistentData();
        // Takes the PlayerPersisted sub-tag, or an empty one if absent, and stores it back under
        // the root so later writes are kept.
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        root.m_128365_("PlayerPersisted", persisted);
        return persisted;
    }
}
