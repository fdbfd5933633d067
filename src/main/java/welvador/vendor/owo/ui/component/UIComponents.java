/*
 * Factories for the plain components.
 */
package welvador.vendor.owo.ui.component;

import welvador.vendor.owo.ui.base.BaseUIComponent;
import welvador.vendor.owo.ui.core.Sizing;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Creates labels, textures, spacers and boxes.
 */
public final class UIComponents {
    private UIComponents() {}

    public static LabelComponent label(Component text) {
        return new LabelComponent(text);
    }

    public static TextureComponent texture(Identifier texture, int u, int v, int regionWidth, int regionHeight,
                                           int textureWidth, int textureHeight) {
        return new TextureComponent(texture, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    /**
     * @return An empty component that expands into the room its siblings leave
     */
    public static BaseUIComponent spacer() {
        BaseUIComponent spacer = new BaseUIComponent() {};
        spacer.sizing(Sizing.expand(), Sizing.expand());
        return spacer;
    }

    public static BoxComponent box(Sizing horizontalSizing, Sizing verticalSizing) {
        return new BoxComponent(horizontalSizing, verticalSizing);
    }
}
