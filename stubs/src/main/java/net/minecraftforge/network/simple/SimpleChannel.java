// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.apache.logging.log4j.LogManager;

// Messages travel as bytes: the varint index, then what the encoder wrote. The launcher installs a
// Transport that carries them to the other side and calls receive() there.
public class SimpleChannel {
    public interface Transport {
        void sendToServer(SimpleChannel channel, byte[] packet);

        void sendToClients(SimpleChannel channel, PacketDistributor.PacketTarget target, byte[] packet);
    }

    private static Transport transport;

    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // The version and both predicates are dropped, so, unlike Forge, no version check ever
        // refuses a connection.
        this.name = name;
    }

    public static void setTransport(Transport newTransport) {
        transport = newTransport;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " already used on channel " + name);
        if (byType.containsKey(messageType)) throw new IllegalArgumentException("Message type " + messageType.getName() + " already registered on channel " + name);
        Codec<M> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // Per the header the index is a varint; Forge writes it as one unsigned byte.
        buf.m_130130_(codec.index());
        codec.encoder().accept(message, buf);
        return buf.toByteArray();
    }

    public <M> void sendToServer(M message) {
        byte[] bytes = encode(message);
        if (transport == null) {
            LogManager.getLogger().warn("No network transport: dropped {} to server", message.getClass().getSimpleName());
        } else {
            transport.sendToServer(this, bytes);
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message);
        if (transport == null) {
            LogManager.getLogger().warn("No network transport: dropped {} to {}", message.getClass().getSimpleName(), target.distributor());
        } else {
            transport.sendToClients(this, target, bytes);
        }
    }

    // The launcher's log: the name of the message a packet carries.
    public String describe(byte[] packet) {
        Codec<?> codec = byIndex.get(new FriendlyByteBuf(packet).m_130242_());
        return codec == null ? "unknown message" : codec.type().getSimpleName();
    }

    // Decodes and handles a packet on the receiving side; sender is the sending player on the
    // server and null on the client. Returns whether the handler marked it handled.
    @SuppressWarnings("unchecked")
    public boolean receive(byte[] packet, NetworkDirection direction, ServerPlayer sender, Executor mainThread) {
        FriendlyByteBuf buf = new FriendlyByteBuf(packet);
        int index = buf.m_130242_();
        Codec<Object> codec = (Codec<Object>) byIndex.get(index);
        // An unknown index throws here, where Forge logs an error and drops the packet.
        if (codec == null) throw new IllegalStateException("Received invalid message index " + index + " on channel " + name);
        if (codec.direction().isPresent() && codec.direction().get() != direction)
            throw new IllegalStateException("Message " + codec.type().getSimpleName() + " may not travel " + direction);
        Object message = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender, mainThread);
        codec.handler().accept(message, () -> context);
        return context.getPacketHandled();
    }
}
