// Stand-in for Identity2: only what the mod uses.
package net.Gabou.identity2.api.ability;

import net.minecraft.world.entity.Entity;

public interface BuiltinIdentityAbility {
    void execute(Entity entity);
}
