// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    public MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        // Copies the list; Minecraft's constructor keeps the passed list itself.
        this.siblings.addAll(siblings);
        this.style = style;
    }

    public static MutableComponent m_237204_(ComponentContents contents) { return new MutableComponent(contents, List.of(), Style.f_131099_); }

    @Override public ComponentContents m_214077_() { return contents; }

    @Override public List<Component> m_7360_() { return siblings; }

    @Override public Style m_7383_() { return style; }

    public MutableComponent m_6270_(Style style) { this.style = style; return this; }

    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent m_130948_(Style other) { return m_6270_(other.m_131146_(style)); }

    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.contents.equals(contents) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }

    /**
     * Gives display text; Minecraft's toString gives a debug form with contents, siblings and
     * style.
     */
    @Override public String toString() { return getString(); }
}
