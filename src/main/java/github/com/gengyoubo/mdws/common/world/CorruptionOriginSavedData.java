/*
 * Keeps one boolean flag per server level as SavedData under a fixed name: getOrCreate obtains the
 * instance, markGenerated sets the flag, and m_7176_ writes it under the same "Generated" key that
 * load reads.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class CorruptionOriginSavedData extends SavedData {
	private static final String DATA_NAME = "mdws_corruption_origin";

	private boolean generated;

	public static CorruptionOriginSavedData getOrCreate(ServerLevel level) {
		// load rebuilds stored data, while the constructor gives a fresh instance whose flag
		// starts false.
		return level.m_8895_().m_164861_(
			CorruptionOriginSavedData::load,
			CorruptionOriginSavedData::new,
			DATA_NAME
		);
	}

	public static CorruptionOriginSavedData load(CompoundTag tag) {
		CorruptionOriginSavedData data = new CorruptionOriginSavedData();
		data.generated = tag.m_128471_("Generated");
		return data;
	}

	public boolean isGenerated() {
		return generated;
	}

	public void markGenerated() {
		// Only the first change from false reaches m_77762_; later calls do nothing.
		if (!generated) {
			generated = true;
			m_77762_();
		}
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128379_("Generated", generated);
		return tag;
	}
}
