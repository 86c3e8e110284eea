/*
 * A treat item that adds no behaviour, passing only its tooltip key and gray colour to
 * PetWitherStormTreatItem.
 */
package github.com.gengyoubo.mdws.common.item;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Item;

public final class SmallFormidibombTreatItem extends PetWitherStormTreatItem {
    public SmallFormidibombTreatItem(Properties properties) {
        super(properties, "tooltip.mdws.small_f_bomb_treat.use", ChatFormatting.GRAY);
    }
}
