// Stand-in for Identity2: only what the mod uses (its ability key, the morph's ability on the server, the morph's tick handler each player tick).
package net.Gabou.identity2;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.Optional;
import net.Gabou.identity2.api.IdentityApi;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("identity2")
public class Identity2 {
    public static final KeyMapping ABILITY_KEY = new KeyMapping("key.identity2.ability", InputConstants.Type.KEYSYM, 82, "key.categories.identity2");
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("identity2", "main"), () -> "1", "1"::equals, "1"::equals);

    /** The client asks the server to use its morph's ability. */
    public record UseAbility() {}

    public Identity2() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterKeyMappingsEvent e) -> e.register(ABILITY_KEY));
        CHANNEL.registerMessage(0, UseAbility.class, (m, buf) -> {}, buf -> new UseAbility(), (m, ctx) -> {
            ServerPlayer player = ctx.get().getSender();
            ctx.get().enqueueWork(() -> IdentityApi.useAbility(player));
            ctx.get().setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        MinecraftForge.EVENT_BUS.addListener(Identity2::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(Identity2::onPlayerTick);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null) while (ABILITY_KEY.m_90859_()) CHANNEL.sendToServer(new UseAbility());
    }

    private static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) IdentityApi.tickMorph(player);
    }
}
