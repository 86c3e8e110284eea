// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) { this(EntityType.f_20570_, level); m_6034_(x, y, z); this.value = value; }
    /**
     * On the server the orb falls (gravity 0.03 a tick added to its delta, the call the mod's mixin turns) against blocks
     * as an item does, and a living player touching it picks it up and gains its value.
     */
    @Override public void tick() {
        super.tick();
        if (m_213877_() || !(m_9236_() instanceof ServerLevel level)) return;
        Vec3 v = m_20184_();
        fall(v, m_20068_() ? v : v.add(0.0, -0.03, 0.0));
        for (net.minecraft.server.level.ServerPlayer player : level.m_6907_()) {
            if (player.m_6084_() && !player.m_5833_() && player.m_20191_().m_82381_(m_20191_())) {
                player.m_6756_(value);
                m_146870_();
                return;
            }
        }
    }
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int v = m_20782_(amount);
            amount -= v;
            level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, v));
        }
    }
    public static int m_20782_(int value) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
        for (int s : sizes) if (value >= s) return s;
        return 1;
    }
    @Override protected BlockPos getBlockPosBelowThatAffectsMyMovement() { return super.getBlockPosBelowThatAffectsMyMovement(); } // its own: the mod's mixin hooks it
    @Override protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { tag.m_128376_("Value", (short) value); }
    @Override protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { value = tag.m_128448_("Value"); }
}
