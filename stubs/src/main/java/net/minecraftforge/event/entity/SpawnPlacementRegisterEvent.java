// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

// Mod-bus event; the launcher reads getEntries() afterwards: per entity type, the registrations in
// order, each to be combined with the ones before it by its Operation.
public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation { OR, AND, REPLACE }

    public record Registration(SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                               SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {
    }

    private final Map<EntityType<?>, List<Registration>> entries = new LinkedHashMap<>();

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        List<Registration> list = entries.computeIfAbsent(entityType, k -> new ArrayList<>());
        if (operation == Operation.REPLACE) list.clear();
        list.add(new Registration(placementType, heightmap, predicate, operation));
    }

    public Map<EntityType<?>, List<Registration>> getEntries() {
        return entries;
    }
}
