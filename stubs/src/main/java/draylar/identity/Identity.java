// Stand-in for Identity: only what the mod uses (its ability key, ability use with cooldown, identity updates each client tick).
package draylar.identity;

import com.mojang.blaze3d.platform.InputConstants;
import draylar.identity.ability.AbilityRegistry;
import draylar.identity.ability.IdentityAbility;
import draylar.identity.api.PlayerIdentity;
import draylar.identity.api.model.EntityUpdaters;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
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

@Mod("identity")
public class Identity {
    public static final KeyMapping ABILITY_KEY = new KeyMapping("key.identity.ability", InputConstants.Type.KEYSYM, 82, "key.categories.identity");
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("identity", "main"), () -> "1", "1"::equals, "1"::equals);
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

    /** The client asks the server to use its identity's ability. */
    public record UseAbility() {}

    public Identity() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterKeyMappingsEvent e) -> e.register(ABILITY_KEY));
        CHANNEL.registerMessage(0, UseAbility.class, (m, buf) -> {}, buf -> new UseAbility(), (m, ctx) -> {
            ServerPlayer player = ctx.get().getSender();
            ctx.get().enqueueWork(() -> useAbility(player));
            ctx.get().setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        MinecraftForge.EVENT_BUS.addListener(Identity::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(Identity::onServerTick);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        while (ABILITY_KEY.m_90859_()) CHANNEL.sendToServer(new UseAbility());
        LivingEntity identity = PlayerIdentity.getIdentity(mc.f_91074_);
        if (identity != null) EntityUpdaters.update(mc.f_91074_, identity);
    }

    private static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) COOLDOWNS.replaceAll((id, ticks) -> Math.max(0, ticks - 1));
    }

    /** The identity's ability runs when its cooldown is over, then the ability's cooldown starts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void useAbility(ServerPlayer player) {
        LivingEntity identity = PlayerIdentity.getIdentity(player);
        IdentityAbility ability = AbilityRegistry.get(identity);
        if (ability == null || COOLDOWNS.getOrDefault(player.m_20148_(), 0) > 0) return;
        ability.onUse(player, identity, player.m_9236_());
        COOLDOWNS.put(player.m_20148_(), ability.getCooldown(identity));
    }
}
