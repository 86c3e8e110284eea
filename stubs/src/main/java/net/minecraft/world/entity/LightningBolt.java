// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    /** On its first tick a real bolt strikes what stands within 3 blocks: Forge's EntityStruckByLightningEvent may spare each one. */
    @Override
    public void tick() {
        super.tick();
        if (f_19797_ != 1 || visualOnly || !(m_9236_() instanceof ServerLevel level)) return;
        AABB box = new AABB(m_20185_() - 3.0, m_20186_() - 3.0, m_20189_() - 3.0, m_20185_() + 3.0, m_20186_() + 9.0, m_20189_() + 3.0);
        for (Entity e : level.m_6249_(this, box, Entity::m_6084_)) {
            if (!MinecraftForge.EVENT_BUS.post(new EntityStruckByLightningEvent(e, this))) e.m_8038_(level, this);
        }
    }
}
