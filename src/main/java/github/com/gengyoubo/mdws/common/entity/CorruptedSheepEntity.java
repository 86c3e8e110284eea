/*
 * Defines a sheep that gives no items when sheared. The vanilla shear hook and the Forge onSheared
 * hook both play the shearing sound and set the sheep's sheared flag, so wool is never dropped.
 */
package github.com.gengyoubo.mdws.common.entity;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CorruptedSheepEntity extends Sheep {
    public CorruptedSheepEntity(EntityType<? extends Sheep> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void m_5851_(SoundSource soundSource) {
        // The null player argument lets every nearby player hear the sound, including the one who
        // sheared.
        this.m_9236_().m_6269_(null, this, SoundEvents.f_12344_, soundSource, 1.0F, 1.0F);
        this.m_29878_(true);
    }

    @Override
    @NotNull
    public List<ItemStack> onSheared(@Nullable Player player, @NotNull ItemStack item, Level level, BlockPos pos, int fortune) {
        // The sound category follows the shearer: a null player uses BLOCKS and a real player uses
        // PLAYERS.
        level.m_6269_(null, this, SoundEvents.f_12344_, player == null ? SoundSource.BLOCKS : SoundSource.PLAYERS, 1.0F, 1.0F);
        // The flag changes only when the level is not client-side.
        if (!level.f_46443_) {
            this.m_29878_(true);
        }
        // An empty list means no wool drops, unlike the parent sheep.
        return Collections.emptyList();
    }
}
