// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;

public class PersistentTrackedEntities {
    private final List<Entity> toConsume = new ArrayList<>();

    public void trackEntityToConsume(Entity entity) {
        if (!toConsume.contains(entity)) toConsume.add(entity);
    }

    public boolean contains(Entity entity) {
        return toConsume.contains(entity);
    }

    public void untrack(Entity entity) {
        toConsume.remove(entity);
    }

    public List<Entity> getEntities() {
        toConsume.removeIf(Entity::m_213877_);
        return toConsume;
    }
}
