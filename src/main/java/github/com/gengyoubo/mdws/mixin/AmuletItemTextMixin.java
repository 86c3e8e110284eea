/*
 * Sends three fixed English strings in AmuletItem's tracking-name and distance text through
 * translation keys, so the amulet can show localized messages. Each constant replacement passes
 * its literal to one shared helper, which maps it to a key, looks up the translated text, and
 * falls back to the original string when no translation exists.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.network.chat.Component;

import nonamecrackers2.witherstormmod.common.item.AmuletItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(AmuletItem.class)
public abstract class AmuletItemTextMixin {
    @Unique
    private static String mdws$translateOrFallback(String constant, String fallback) {
        String mapped = switch (constant) {
            case "No Nearby Wither Storm" -> "message.mdws.amulet.no_nearby_storm";
            case "Empty" -> "message.mdws.amulet.empty";
            case "Could not find nearby" -> "message.mdws.amulet.tracking_target_gone";
            default -> null;
        };
        if (mapped == null) {
            return fallback;
        }
        String translated = Component.m_237115_(mapped).getString();
        // A lookup that comes back equal to the key itself is treated as missing, so the English
        // constant is kept instead of showing the raw key.
        return translated.equals(mapped) ? fallback : translated;
    }

    @ModifyConstant(
        method = "getTrackingName(Ljava/lang/String;Lnet/minecraft/nbt/CompoundTag;)Ljava/lang/String;",
        remap = false,
        constant = @Constant(stringValue = "No Nearby Wither Storm")
    )
    private static String mdws$localizeNoNearbyWitherStorm(String original) {
        return mdws$translateOrFallback("No Nearby Wither Storm", original);
    }

    @ModifyConstant(
        method = "getTrackingName(Ljava/lang/String;Lnet/minecraft/nbt/CompoundTag;)Ljava/lang/String;",
        remap = false,
        constant = @Constant(stringValue = "Empty")
    )
    private static String mdws$localizeEmpty(String original) {
        return mdws$translateOrFallback("Empty", original);
    }

    @ModifyConstant(
        method = "getDistString(Ljava/lang/String;Lnet/minecraft/nbt/CompoundTag;)Ljava/lang/String;",
        remap = false,
        constant = @Constant(stringValue = "Could not find nearby")
    )
    private static String mdws$localizeCouldNotFindNearby(String original) {
        return mdws$translateOrFallback("Could not find nearby", original);
    }

}
