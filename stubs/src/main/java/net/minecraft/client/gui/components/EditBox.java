// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String m_94155_() {
        return value;
    }

    /**
     * Text is always appended at the end, with no cursor or selection, unlike Minecraft, which
     * inserts at the cursor.
     */
    public void m_94164_(String text) {
        m_94144_(value + text);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) m_94144_(value);
    }

    /** The hint is drawn in an empty box; nothing is drawn here. */
    public void m_257771_(Component hint) {
    }

    public void m_94120_() {
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!f_93623_ || !f_93624_ || !m_93696_() || Character.isISOControl(codePoint)) return false;
        m_94164_(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Backspace at the end is handled, unlike Minecraft's cursor and selection keys.
        if (f_93623_ && m_93696_() && keyCode == 259 && !value.isEmpty()) {
            m_94144_(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }
}
