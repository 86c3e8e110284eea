// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> records = new HashMap<>();
    private final Map<BlockPos, Integer> tickets = new HashMap<>();


    /**
     * Nothing adds to records, so this always finds nothing; Minecraft returns the nearest
     * matching point of interest in range.
     */
    public Optional<BlockPos> m_148658_(Predicate<Holder<PoiType>> type, Predicate<BlockPos> pos, BlockPos center, int radius, Occupancy occupancy) {
        long r2 = (long) radius * radius;
        return records.entrySet().stream()
            .filter(e -> type.test(e.getValue()) && occupancy.test(tickets.getOrDefault(e.getKey(), 0), e.getValue()) && e.getKey().m_123331_(center) <= r2 && pos.test(e.getKey()))
            .map(Map.Entry::getKey)
            .min(Comparator.comparingDouble(p -> p.m_123331_(center)));
    }

    public enum Occupancy {
        HAS_SPACE, IS_OCCUPIED, ANY;

        boolean test(int taken, Holder<PoiType> type) {
            int max = type.m_203334_() == null ? 1 : type.m_203334_().f_27325_();
            return switch (this) { case HAS_SPACE -> taken < max; case IS_OCCUPIED -> taken > 0; case ANY -> true; };
        }
    }
}
