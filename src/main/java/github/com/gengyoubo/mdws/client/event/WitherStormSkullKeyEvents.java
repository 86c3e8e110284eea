/*
 * Sends the id of the entity the player is looking at when the skull key is pressed while the
 * wither storm skull is worn on the head. registerKeyMapping must add the key first. ForgeBus then
 * drains presses at each client tick end, ray-tests along the view for up to 64 blocks, and passes
 * the hit entity's id to ModNetworking.useWitherStormSkull. Failed presses show action-bar
 * messages instead.
 */
package github.com.gengyoubo.mdws.client.event;

import com.mojang.blaze3d.platform.InputConstants;

import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.network.ModNetworking;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

public final class WitherStormSkullKeyEvents {
    /**
     * V is the default key; its presses are consumed only in ForgeBus.onClientTick.
     */
    private static final KeyMapping KILL_TARGET = new KeyMapping(
            "key.mdws.wither_storm_skull_kill",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.mdws");

    private WitherStormSkullKeyEvents() {
    }

    public static void registerKeyMapping(RegisterKeyMappingsEvent event) {
        event.register(KILL_TARGET);
    }

    /** Client-only Forge listener for the skull's target key while the skull is worn. */
    @Mod.EventBusSubscriber(modid = "mdws", value = Dist.CLIENT)
    public static final class ForgeBus {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            Minecraft minecraft = Minecraft.m_91087_();
            // Each queued press is handled separately; a failed press skips ahead with continue,
            // so later presses in the same tick are still handled.
            while (KILL_TARGET.m_90859_()) {
                // A press with no player is dropped silently; with a player but no skull on the
                // head, it shows the not-worn message.
                if (minecraft.f_91074_ == null
                        || !minecraft.f_91074_.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.WITHER_STORM_SKULL.get())) {
                    if (minecraft.f_91074_ != null) {
                        minecraft.f_91074_.m_5661_(
                                Component.m_237115_("message.mdws.wither_storm_skull.not_worn"),
                                true);
                    }
                    continue;
                }

                // The ray runs from the eye position along the look vector for 64 blocks, using
                // partial tick 1.0.
                Vec3 start = minecraft.f_91074_.m_20299_(1.0F);
                Vec3 direction = minecraft.f_91074_.m_20252_(1.0F);
                Vec3 end = start.m_82549_(direction.m_82490_(64.0D));
                // The search box is the player's bounds stretched along the ray and inflated by 1.
                // Only pickable living non-player entities qualify, and 64*64 is a
                // squared-distance cap matching the ray length.
                EntityHitResult hitResult = ProjectileUtil.m_37287_(
                        minecraft.f_91074_,
                        start,
                        end,
                        minecraft.f_91074_.m_20191_().m_82369_(direction.m_82490_(64.0D)).m_82400_(1.0D),
                        entity -> entity instanceof LivingEntity && !(entity instanceof Player) && entity.m_6087_(),
                        64.0D * 64.0D);
                if (hitResult == null) {
                    minecraft.f_91074_.m_5661_(
                            Component.m_237115_("message.mdws.wither_storm_skull.invalid_target"),
                            true);
                    continue;
                }

                // Only the hit entity's numeric id is sent; no other target data goes out from
                // here.
                ModNetworking.useWitherStormSkull(hitResult.m_82443_().m_19879_());
            }
        }
    }
}
