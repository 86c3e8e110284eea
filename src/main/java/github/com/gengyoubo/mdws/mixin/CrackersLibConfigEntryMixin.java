/*
 * Redirects the read of ConfigEntry.description inside createConfigTooltip so that plain
 * descriptions become translatable. A description whose contents are already TranslatableContents
 * is returned as it is. Any other description is replaced by a component built from a key made of
 * the entry's modid and path, plus the original text.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

import nonamecrackers2.crackerslib.client.gui.widget.config.ConfigListItem;
import nonamecrackers2.crackerslib.client.gui.widget.config.entry.ConfigEntry;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ConfigEntry.class)
public abstract class CrackersLibConfigEntryMixin {
    /**
     * remap is false on these shadows and on the redirect because they target fields of a library
     * class.
     */
    @Shadow(remap = false)
    @Final
    protected String modid;

    @Shadow(remap = false)
    @Final
    protected String path;

    @Shadow(remap = false)
    @Final
    protected Component description;

    @Unique
    private static String mdws$descriptionKey(String modid, String path) {
        // For modid "mdws" and a path whose extracted name is "speed", the key is
        // "gui.mdws.config.speed.description".
        return "gui." + modid + ".config." + ConfigListItem.extractNameFromPath(path) + ".description";
    }

    @Redirect(method = "createConfigTooltip", at = @At(value = "FIELD", opcode = 180, target = "Lnonamecrackers2/crackerslib/client/gui/widget/config/entry/ConfigEntry;description:Lnet/minecraft/network/chat/Component;"), remap = false)
    private Component mdws$localizeDescription(ConfigEntry<?, ?> self) {
        Component raw = this.description;
        if (raw.m_214077_() instanceof TranslatableContents) return raw;
        // raw.getString() is passed with the key, so the original wording is carried into the new
        // component.
        return Component.m_264568_(mdws$descriptionKey(this.modid, this.path), raw.getString());
    }
}
