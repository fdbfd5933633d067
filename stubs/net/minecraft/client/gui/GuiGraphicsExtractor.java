// Stand-in for Minecraft's GuiGraphicsExtractor: paints into a java.awt image, a texture as a plain fill, and keeps texts, texture ids and the cursor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private static final java.awt.Font[] FONTS = {
        new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9),
        new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 9)};
    public final BufferedImage image;
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<Identifier> textures = new ArrayList<>();
    public CursorType cursor;
    private final Graphics2D g;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        // The pipeline, u, v, region and texture sizes are ignored; only x, y, width and height
        // shape the fill, where the game samples that texture region.
        textures.add(texture);
        fill(x, y, x + width, y + height, 0xFF808080);
    }

    public void requestCursor(CursorType cursor) {
        this.cursor = cursor;
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        Rectangle clip = scissors.peek();
        if (clip != null && !clip.intersects(x, y, font.width(text), font.lineHeight)) {
            return;
        }
        texts.add(new DrawnText(x, y, text.getString(), color));
        if (shadow) {
            paint(text, x + 1, y + 1, color, true);
        }
        paint(text, x, y, color, false);
    }

    private void paint(Component text, int x, int y, int color, boolean shadow) {
        int[] pen = {x};
        Font.visit(text, Style.EMPTY, (part, style) -> {
            int rgb = style.color() == null ? color : (color & 0xFF000000) | style.color().getValue();
            if (shadow) {
                rgb = (rgb & 0xFF000000) | (rgb & 0xFCFCFC) >> 2;
            }
            g.setColor(new Color(rgb, true));
            g.setFont(FONTS[style.isBold() ? 1 : 0]);
            // Characters are placed one by one at the stub Font's fixed 6 or 7 px advance in a
            // monospaced AWT face, not in the game font's own glyph shapes.
            for (int i = 0; i < part.length(); i++, pen[0] += Font.advance(style)) {
                g.drawString(part.substring(i, i + 1), pen[0], y + 7);
            }
        });
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
        g.setClip(scissors.peek());
    }

    public void disableScissor() {
        scissors.pop();
        g.setClip(scissors.peek());
    }

    public record DrawnText(int x, int y, String text, int color) {
    }
}
