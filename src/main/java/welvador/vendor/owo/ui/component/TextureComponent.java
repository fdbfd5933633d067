/*
 * A region of a texture, drawn at the component's size; content-sized, the component takes the
 * region's size.
 */
package welvador.vendor.owo.ui.component;

import welvador.vendor.owo.ui.base.BaseUIComponent;
import welvador.vendor.owo.ui.core.OwoUIGraphics;

import net.minecraft.resources.Identifier;

/**
 * Draws a texture region.
 */
public class TextureComponent extends BaseUIComponent {
    /**
     * Identifier of the texture the region is cut from.
     */
    protected final Identifier texture;
    /**
     * u and v are the region's top-left in texture pixels; the two texture sizes are the whole
     * image's, needed to turn pixel positions into texture coordinates.
     */
    protected final int u, v, regionWidth, regionHeight, textureWidth, textureHeight;

    protected TextureComponent(Identifier texture, int u, int v, int regionWidth, int regionHeight,
                               int textureWidth, int textureHeight) {
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    protected int contentWidth() {
        // Content sizing shows the region at its own pixel size.
        return regionWidth;
    }

    @Override
    protected int contentHeight() {
        return regionHeight;
    }

    @Override
    public void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta) {
        // Drawn at the component's laid-out size while the region keeps its own size, so a
        // component sized differently scales the region to fit.
        graphics.blit(texture, x, y, u, v, width, height, regionWidth, regionHeight, textureWidth, textureHeight);
    }
}
