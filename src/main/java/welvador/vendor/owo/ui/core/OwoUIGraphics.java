/*
 * The drawing calls components make, passed on to the game's GuiGraphicsExtractor: fills,
 * outlines, text, textures and the scissor stack that clips scroll containers.
 */
package welvador.vendor.owo.ui.core;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Drawing context handed to components.
 */
public final class OwoUIGraphics {
    private final GuiGraphicsExtractor graphics;

    private OwoUIGraphics(GuiGraphicsExtractor graphics) {
        this.graphics = graphics;
    }

    public static OwoUIGraphics of(GuiGraphicsExtractor graphics) {
        return new OwoUIGraphics(graphics);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        graphics.fill(x1, y1, x2, y2, argb);
    }

    /**
     * One-pixel frame inside the given bounds, which are position and size rather than corners.
     */
    public void drawRectOutline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        graphics.text(font, text, x, y, argb, shadow);
    }

    public void blit(Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height,
                regionWidth, regionHeight, textureWidth, textureHeight);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        graphics.enableScissor(x1, y1, x2, y2);
    }

    public void disableScissor() {
        graphics.disableScissor();
    }
}
