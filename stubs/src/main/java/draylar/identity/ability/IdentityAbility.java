// Stand-in for Identity: only what the mod uses.
package draylar.identity.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class IdentityAbility<E extends LivingEntity> {
    public abstract void onUse(Player player, E identity, Level level);

    public abstract Item getIcon();

    public int getCooldown(E entity) {
        return 20;
    }
}
