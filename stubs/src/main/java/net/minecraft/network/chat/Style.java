// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import net.minecraft.ChatFormatting;

public record Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                    Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent, String insertion) {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null, null);

    public Style m_178520_(int rgb) { return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    /**
     * A null format keeps the style and a non-color format sets white here; Minecraft clears the
     * color in both cases.
     */
    public Style m_131140_(ChatFormatting f) { return f == null ? this : m_178520_(f.m_126665_() == null ? 0xFFFFFF : f.m_126665_()); }

    public Style m_131136_(Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style m_131155_(Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style m_131162_(Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style m_178522_(Boolean v) { return new Style(color, bold, italic, underlined, v, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style m_178524_(Boolean v) { return new Style(color, bold, italic, underlined, strikethrough, v, clickEvent, hoverEvent, insertion); }

    public Style m_131142_(ClickEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent, insertion); }

    public Style m_131144_(HoverEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e, insertion); }

    public Style m_131138_(String s) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, s); }

    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> m_131162_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case OBFUSCATED -> m_178524_(true);
            case RESET -> f_131099_;
            default -> m_131140_(f);
        };
    }

    // This style's values over the given parent's.
    public Style m_131146_(Style parent) {
        if (this == f_131099_) return parent;
        if (parent == f_131099_) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
            italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
            strikethrough != null ? strikethrough : parent.strikethrough, obfuscated != null ? obfuscated : parent.obfuscated,
            clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent,
            insertion != null ? insertion : parent.insertion);
    }

    void writeJson(JsonObject o) {
        // Colors always go out as hex; Minecraft writes colors from named formats, such as red, by
        // name.
        if (color != null) o.addProperty("color", String.format("#%06X", color));
        if (bold != null) o.addProperty("bold", bold);
        if (italic != null) o.addProperty("italic", italic);
        if (underlined != null) o.addProperty("underlined", underlined);
        if (strikethrough != null) o.addProperty("strikethrough", strikethrough);
        if (obfuscated != null) o.addProperty("obfuscated", obfuscated);
        if (insertion != null) o.addProperty("insertion", insertion);
        if (clickEvent != null) {
            JsonObject e = new JsonObject();
            e.addProperty("action", clickEvent.m_130622_().name().toLowerCase(java.util.Locale.ROOT));
            e.addProperty("value", clickEvent.m_130623_());
            o.add("clickEvent", e);
        }
        if (hoverEvent != null && hoverEvent.m_130823_(HoverEvent.Action.f_130831_) != null) {
            JsonObject e = new JsonObject();
            e.addProperty("action", "show_text");
            e.add("contents", Component.Serializer.toTree(hoverEvent.m_130823_(HoverEvent.Action.f_130831_)));
            o.add("hoverEvent", e);
        }
    }

    static Style readJson(JsonObject o) {
        Style s = f_131099_;
        if (o.has("color")) {
            String c = o.get("color").getAsString();
            ChatFormatting f = ChatFormatting.m_126657_(c);
            // A malformed hex color throws here; Minecraft ignores it and leaves the color unset.
            s = f != null ? s.m_131140_(f) : c.startsWith("#") ? s.m_178520_(Integer.parseInt(c.substring(1), 16)) : s;
        }
        if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
        if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
        if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
        if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
        if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
        if (o.has("insertion")) s = s.m_131138_(o.get("insertion").getAsString());
        if (o.has("clickEvent")) {
            JsonObject e = o.getAsJsonObject("clickEvent");
            // An unknown action throws here; Minecraft drops the event, and also drops open_file
            // from JSON.
            s = s.m_131142_(new ClickEvent(ClickEvent.Action.valueOf(e.get("action").getAsString().toUpperCase(java.util.Locale.ROOT)),
                e.get("value").getAsString()));
        }
        if (o.has("hoverEvent")) {
            JsonObject e = o.getAsJsonObject("hoverEvent");
            // Only show_text is read; Minecraft also reads show_item, show_entity and the older
            // value key.
            if ("show_text".equals(e.get("action").getAsString()) && e.has("contents"))
                s = s.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.Serializer.fromTree(e.get("contents"))));
        }
        return s;
    }
}
