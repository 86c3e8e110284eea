// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final GameProfile localGameProfile;
    private final Set<ResourceKey<Level>> levels = new HashSet<>();

    public ClientPacketListener(GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
    }

    public GameProfile m_105144_() {
        return localGameProfile;
    }

    /**
     * Starts empty and changes only through callers; Minecraft fills it from the login packet.
     */
    public Set<ResourceKey<Level>> m_105151_() {
        return levels;
    }
}
