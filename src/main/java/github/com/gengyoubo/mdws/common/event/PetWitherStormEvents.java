/*
 * Wires pet wither storms into server events. At server start, stored internal spaces are
 * restored. Each pet storm that joins a server level is registered in the saved data. Players who
 * right-click a pet get either a treat use or the pet's menu instead of the normal interaction.
 * Attacks whose source entity is a pet storm are cancelled when the target is a player. On logout
 * the player's Y debug mode is turned off by UUID.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.entity.PetWitherStormDebug;
import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.item.PetWitherStormTreatItem;
import github.com.gengyoubo.mdws.common.world.PetInternalSpaceManager;
import github.com.gengyoubo.mdws.common.world.PetSpaceSavedData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

@Mod.EventBusSubscriber(modid = "mdws")
public final class PetWitherStormEvents {
    private PetWitherStormEvents() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        PetInternalSpaceManager.restoreSpaces(event.getServer());
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only storms that PetWitherStorms.isPet accepts are registered. The call runs on every
        // join of such an entity, so registerPet sees the same pet more than once.
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof WitherStormEntity storm)
                || !PetWitherStorms.isPet(storm)) {
            return;
        }
        PetSpaceSavedData.getOrCreate(level.m_7654_()).registerPet(storm);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof WitherStormEntity storm) || !PetWitherStorms.isPet(storm)) {
            return;
        }
        // A treat takes this path only if handlesDirectPetUse is true. Other treats fall through
        // and open the menu like any other item.
        if (event.getItemStack().m_41720_() instanceof PetWitherStormTreatItem treat && treat.handlesDirectPetUse()) {
            // Both sides cancel with a result built from the same f_46443_ flag. The treat or menu
            // action itself runs only on the server with a ServerPlayer.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
            if (!event.getLevel().f_46443_ && event.getEntity() instanceof ServerPlayer player) {
                treat.useOnPet(player, storm);
            }
            return;
        }
        // Every other interaction with a pet is cancelled too, so no item or vanilla entity
        // interaction reaches the pet.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        if (!event.getLevel().f_46443_ && event.getEntity() instanceof ServerPlayer player) {
            PetWitherStorms.openMenu(player, storm);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Checks the damage source's m_7639_ entity, so only hits credited to a pet storm are
        // blocked, and only against players.
        if (!(event.getEntity() instanceof Player) || !(event.getSource().m_7639_() instanceof WitherStormEntity storm) || !PetWitherStorms.isPet(storm)) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PetWitherStormDebug.disableYDebug(event.getEntity().m_20148_());
    }

}
