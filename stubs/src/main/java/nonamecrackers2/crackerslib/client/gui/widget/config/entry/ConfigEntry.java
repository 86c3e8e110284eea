// Stand-in for CrackersLib: only what the mod uses.
package nonamecrackers2.crackerslib.client.gui.widget.config.entry;

import net.minecraft.network.chat.Component;
import nonamecrackers2.crackerslib.client.gui.widget.config.ConfigListItem;

public abstract class ConfigEntry<T, W> {
    protected final String modid;
    protected final String path;
    protected final Component description;

    protected ConfigEntry(String modid, String path) {
        this(modid, path, null);
    }

    /** An entry of the config menu: the value's comment is its description (its name when it has none). */
    protected ConfigEntry(String modid, String path, String comment) {
        this.modid = modid;
        this.path = path;
        this.description = Component.m_237113_(comment == null || comment.isBlank() ? ConfigListItem.extractNameFromPath(path) : comment);
    }

    public Component createConfigTooltip() {
        return description;
    }
}
