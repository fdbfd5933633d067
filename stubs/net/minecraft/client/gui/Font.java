// Stand-in for Minecraft's Font: every character is 6 px wide (7 when bold) and a line is 9 px high.
package net.minecraft.client.gui;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every character counts 6 px; the game's glyphs differ in width.
     */
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        int[] width = {0};
        visit(text, Style.EMPTY, (part, style) -> width[0] += part.length() * advance(style));
        return width[0];
    }

    /**
     * Cuts at width / 6 characters, ignoring bold: width 20 keeps 3. The real font measures each
     * glyph.
     */
    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / 6)));
    }

    static int advance(Style style) {
        return style.isBold() ? 7 : 6;
    }

    static void visit(Component text, Style parent, BiConsumer<String, Style> out) {
        Style own = text.getStyle();
        Style style = new Style(own.color() != null ? own.color() : parent.color(), own.isBold() || parent.isBold());
        out.accept(text.contents(), style);
        for (Component sibling : text.getSiblings()) {
            visit(sibling, style, out);
        }
    }
}
