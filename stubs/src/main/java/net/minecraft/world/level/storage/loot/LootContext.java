// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params = new HashMap<>();
    @Nullable private ResourceLocation queriedLootTableId;

    /**
     * Parameters are set on the context itself here, and a null value removes one; the game builds
     * them first and passes them in when it makes the context.
     */
    public LootContext(ServerLevel level, RandomSource random) { this.level = level; this.random = random; }

    public <T> LootContext with(LootContextParam<T> param, @Nullable T value) {
        if (value == null) params.remove(param); else params.put(param, value);
        return this;
    }
    @SuppressWarnings("unchecked")
    @Nullable public <T> T m_78953_(LootContextParam<T> param) { return (T) params.get(param); }
    public ServerLevel m_78952_() { return level; }
    public RandomSource m_230907_() { return random; }
    public void setQueriedLootTableId(ResourceLocation id) { this.queriedLootTableId = id; }
    /**
     * This gives null until a table sets it, where Forge gives an unknown-table id instead.
     */
    @Nullable public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
}
