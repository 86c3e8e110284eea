// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria;
    /** Its display's title (null without a display), frame (task, goal or challenge) and whether chat announces it. */
    @Nullable private final Component title;
    private final String frame;
    private final boolean announce;

    public Advancement(ResourceLocation id, Map<String, Criterion> criteria, @Nullable Component title, String frame, boolean announce) {
        this.id = id;
        this.criteria = new LinkedHashMap<>(criteria);
        this.title = title;
        this.frame = frame;
        this.announce = announce;
    }

    public Map<String, Criterion> m_138325_() { return criteria; }

    /** Its name in chat: the title, or the id if it has no display, in square brackets. */
    public Component chatName() {
        return Component.m_237113_("[").m_7220_(title == null ? Component.m_237113_(id.toString()) : title).m_7220_(Component.m_237113_("]"));
    }

    /** What chat says when the player completes it, or null if its display doesn't announce it. */
    @Nullable public Component announcement(Component player) {
        return title == null || !announce ? null : Component.m_237110_("chat.type.advancement." + frame, player, chatName());
    }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
