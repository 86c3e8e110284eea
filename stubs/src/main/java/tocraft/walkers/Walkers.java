// Stand-in for Woodwalkers: only what the mod uses (its ability key, ability use with cooldown, shape updates each client tick).
package tocraft.walkers;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import tocraft.walkers.ability.AbilityRegistry;
import tocraft.walkers.ability.GenericShapeAbility;
import tocraft.walkers.api.PlayerShape;
import tocraft.walkers.api.model.EntityUpdaters;

@Mod("walkers")
public class Walkers {
    public static final KeyMapping ABILITY_KEY = new KeyMapping("key.walkers.ability", InputConstants.Type.KEYSYM, 82, "key.categories.walkers");
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("walkers", "main"), () -> "1", "1"::equals, "1"::equals);
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

    /** The client asks the server to use its shape's ability. */
    public record UseAbility() {}

    public Walkers() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterKeyMappingsEvent e) -> e.register(ABILITY_KEY));
        CHANNEL.registerMessage(0, UseAbility.class, (m, buf) -> {}, buf -> new UseAbility(), (m, ctx) -> {
            ServerPlayer player = ctx.get().getSender();
            ctx.get().enqueueWork(() -> useAbility(player));
            ctx.get().setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        MinecraftForge.EVENT_BUS.addListener(Walkers::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(Walkers::onServerTick);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        while (ABILITY_KEY.m_90859_()) CHANNEL.sendToServer(new UseAbility());
        LivingEntity shape = PlayerShape.getCurrentShape(mc.f_91074_);
        if (shape != null) EntityUpdaters.update(mc.f_91074_, shape);
    }

    private static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) COOLDOWNS.replaceAll((id, ticks) -> Math.max(0, ticks - 1));
    }

    /** The shape's ability runs when its cooldown is over, then the cooldown starts again. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void useAbility(ServerPlayer player) {
        LivingEntity shape = PlayerShape.getCurrentShape(player);
        GenericShapeAbility ability = AbilityRegistry.get(shape);
        if (ability == null || COOLDOWNS.getOrDefault(player.m_20148_(), 0) > 0) return;
        ability.onUse(player, shape, player.m_9236_());
        COOLDOWNS.put(player.m_20148_(), ability.getDefaultCooldown());
    }
}
