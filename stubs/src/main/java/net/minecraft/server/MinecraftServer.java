// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.server.level.progress.ChunkProgressListenerFactory;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;

/** Holds the levels (by dimension key, in creation order), the players and the tick count. */
public class MinecraftServer {
    private final Executor f_129738_ = Runnable::run;
    private final LevelStorageSource.LevelStorageAccess f_129744_;
    private final ChunkProgressListenerFactory f_129756_ = radius -> new ChunkProgressListener() {};
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registries;
    private final WorldData worldData;
    private final PlayerList playerList = new PlayerList(this);
    private final StructureTemplateManager structureManager;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipes = new RecipeManager();
    private final boolean dedicated;
    @Nullable private String singleplayerName;
    private int tickCount;

    public MinecraftServer(RegistryAccess registries, WorldData worldData, LevelStorageSource.LevelStorageAccess storage,
                           StructureTemplateManager structureManager, boolean dedicated) {
        this.registries = registries.m_203557_();
        this.worldData = worldData;
        this.f_129744_ = storage;
        this.structureManager = structureManager;
        this.dedicated = dedicated;
    }

    public Executor executor() { return f_129738_; }
    public LevelStorageSource.LevelStorageAccess storage() { return f_129744_; }
    public ChunkProgressListenerFactory progressListenerFactory() { return f_129756_; }

    public void setSingleplayerName(@Nullable String name) { this.singleplayerName = name; }
    public boolean m_7779_(GameProfile profile) { return singleplayerName != null && singleplayerName.equals(profile.getName()); }
    public boolean m_6982_() { return dedicated; }

    public Map<ResourceKey<Level>, ServerLevel> forgeGetWorldMap() { return levels; }
    /**
     * Does nothing in this stub. In Forge it marks the cached array of levels as stale so that it
     * is rebuilt from the level map.
     */
    public void markWorldsDirty() {}
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return m_129880_(key); }
    public java.util.Set<ResourceKey<Level>> m_129784_() { return levels.keySet(); }

    public RegistryAccess.Frozen m_206579_() { return registries; }
    public WorldData m_129910_() { return worldData; }
    public PlayerList m_6846_() { return playerList; }
    public StructureTemplateManager m_236738_() { return structureManager; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public RecipeManager m_129894_() { return recipes; }
    /**
     * The forced flag and the difficulty lock are ignored, and no player is told. The real server
     * skips a locked difficulty unless forced, and sends the new difficulty to every player.
     */
    public void m_129827_(Difficulty difficulty, boolean forced) { worldData.m_6166_(difficulty); }

    public int m_129921_() { return tickCount; }
    public int getTickCount() { return tickCount; }

    /** One server tick: every level in order. */
    public void m_5705_(BooleanSupplier hasTime) {
        // Only the tick count and the levels advance here. The real server tick also handles
        // network connections, the player list and autosaves.
        tickCount++;
        for (ServerLevel level : java.util.List.copyOf(levels.values())) level.m_8793_(hasTime);
    }
}
