// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true;

    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    // The plain text of this sequence.
    default String text() {
        // Minecraft's FormattedCharSequence has no such text method.
        StringBuilder sb = new StringBuilder();
        accept((index, style, cp) -> { sb.appendCodePoint(cp); return true; });
        return sb.toString();
    }
}
