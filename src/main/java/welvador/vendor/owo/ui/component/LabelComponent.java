/*
 * One line of text in a color, optionally with a shadow. Content-sized, it is as wide and as tall
 * as the Font makes its text; given more room, the text is placed by the two text alignments.
 */
package welvador.vendor.owo.ui.component;

import welvador.vendor.owo.ui.base.BaseUIComponent;
import welvador.vendor.owo.ui.core.Color;
import welvador.vendor.owo.ui.core.HorizontalAlignment;
import welvador.vendor.owo.ui.core.OwoUIGraphics;
import welvador.vendor.owo.ui.core.VerticalAlignment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * A text label.
 */
public class LabelComponent extends BaseUIComponent {
    /**
     * The line drawn; its Font width decides contentWidth, and a new value through text(...) shows
     * once layout runs again.
     */
    protected Component text;
    protected Color color = Color.ofArgb(0xFFFFFFFF);
    protected boolean shadow;
    protected HorizontalAlignment horizontalTextAlignment = HorizontalAlignment.LEFT;
    protected VerticalAlignment verticalTextAlignment = VerticalAlignment.TOP;

    /**
     * Protected, so labels are made through UIComponents.label.
     */
    protected LabelComponent(Component text) {
        this.text = text;
    }

    public LabelComponent text(Component text) {
        this.text = text;
        return this;
    }

    public LabelComponent color(Color color) {
        this.color = color;
        return this;
    }

    public LabelComponent shadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public LabelComponent horizontalTextAlignment(HorizontalAlignment alignment) {
        this.horizontalTextAlignment = alignment;
        return this;
    }

    public LabelComponent verticalTextAlignment(VerticalAlignment alignment) {
        this.verticalTextAlignment = alignment;
        return this;
    }

    @Override
    protected int contentWidth() {
        // Content sizing fits the whole text on one line; nothing here wraps, so a long text makes
        // a wide label.
        return font().width(text);
    }

    @Override
    protected int contentHeight() {
        // Always one Font line high, even for an empty text, so content-sized labels in a column
        // keep the same height.
        return font().lineHeight;
    }

    @Override
    public void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta) {
        Font font = font();
        // Each alignment offsets by (span - size) * ordinal / 2: with width 100 and text 40, LEFT
        // gives 0, CENTER (60 * 1) / 2 = 30 and RIGHT 60; a label narrower than its text gets a
        // negative offset for CENTER and RIGHT.
        graphics.text(font, text, x + horizontalTextAlignment.align(font.width(text), width),
                y + verticalTextAlignment.align(font.lineHeight, height), color.argb(), shadow);
    }

    /**
     * Read from the game client on every call rather than kept, so contentWidth, contentHeight and
     * draw all measure with the client's current font.
     */
    private static Font font() {
        return Minecraft.getInstance().font;
    }
}
