/*
 * A region of a texture. Textures are not loaded here, so the region's bounds are filled with a
 * placeholder gray; content-sized, the component takes the region's size.
 */
package welvador.vendor.owo.ui.component;

import welvador.vendor.owo.ui.base.BaseUIComponent;
import welvador.vendor.owo.ui.core.OwoUIGraphics;

/**
 * Draws a texture region (as a placeholder fill).
 */
public class TextureComponent extends BaseUIComponent {
    protected final int regionWidth, regionHeight;

    protected TextureComponent(int regionWidth, int regionHeight) {
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
    }

    @Override
    protected int contentWidth() {
        return regionWidth;
    }

    @Override
    protected int contentHeight() {
        return regionHeight;
    }

    @Override
    public void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta) {
        graphics.fill(x, y, x + width, y + height, 0xFF808080);
    }
}
