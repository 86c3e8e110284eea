// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.sounds.SoundEvent;

public interface BossThemeEntity {
    SoundEvent getBossTheme();
}
