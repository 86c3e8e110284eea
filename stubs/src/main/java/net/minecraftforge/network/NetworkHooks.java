// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public final class NetworkHooks {
    // Opens the server-side menu for the player and the matching client screen from the extra data.
    public interface ScreenOpener {
        void open(ServerPlayer player, MenuProvider provider, byte[] extraData);
    }

    private static ScreenOpener screenOpener;

    private NetworkHooks() {
    }

    public static void setScreenOpener(ScreenOpener opener) {
        screenOpener = opener;
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraDataWriter.accept(buf);
        if (screenOpener == null) throw new IllegalStateException("No screen opener installed");
        screenOpener.open(player, containerSupplier, buf.toByteArray());
    }
}
