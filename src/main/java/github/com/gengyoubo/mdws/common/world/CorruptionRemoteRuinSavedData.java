/*
 * Records, per level, whether a remote ruin has been generated and the x and z it was placed at,
 * stored under DATA_NAME. getOrCreate fetches the stored instance, or builds one through load or
 * the constructor. markGenerated marks the data changed only when a value differs, and the save
 * method writes the same three keys that load reads.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class CorruptionRemoteRuinSavedData extends SavedData {
    private static final String DATA_NAME = "mdws_corruption_remote_ruin";

    private boolean generated;
    private int x;
    private int z;

    public static CorruptionRemoteRuinSavedData getOrCreate(ServerLevel level) {
        return level.m_8895_().m_164861_(CorruptionRemoteRuinSavedData::load, CorruptionRemoteRuinSavedData::new, DATA_NAME);
    }

    public static CorruptionRemoteRuinSavedData load(CompoundTag tag) {
        CorruptionRemoteRuinSavedData data = new CorruptionRemoteRuinSavedData();
        data.generated = tag.m_128471_("Generated");
        data.x = tag.m_128451_("X");
        data.z = tag.m_128451_("Z");
        return data;
    }

    public boolean isGenerated() {
        return generated;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public void markGenerated(int x, int z) {
        // Calling again with the same coordinates after generation marks nothing; calling with new
        // coordinates overwrites the stored ones and marks the data changed.
        if (!this.generated || this.x != x || this.z != z) {
            this.generated = true;
            this.x = x;
            this.z = z;
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Generated", generated);
        tag.m_128405_("X", x);
        tag.m_128405_("Z", z);
        return tag;
    }
}
