// Stand-in for Woodwalkers: only what the mod uses.
package tocraft.walkers.ability;

import com.mojang.serialization.MapCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class GenericShapeAbility<T extends LivingEntity> {
    public abstract ResourceLocation getId();

    public abstract MapCodec<? extends GenericShapeAbility<?>> codec();

    public abstract void onUse(Player player, T shape, Level level);

    public abstract Item getIcon();

    public int getDefaultCooldown() {
        return 20;
    }
}
