/*
 * Paints the component's own bounds every frame, either filled or as an outline, in a color kept
 * in an animatable property. The fluent setters change the mode and color and return the
 * component. Draw reads both values on each call, so a change shows on the next frame.
 */
package welvador.vendor.owo.ui.component;

import welvador.vendor.owo.ui.base.BaseUIComponent;
import welvador.vendor.owo.ui.core.AnimatableProperty;
import welvador.vendor.owo.ui.core.Color;
import welvador.vendor.owo.ui.core.OwoUIGraphics;
import welvador.vendor.owo.ui.core.Sizing;

/**
 * The box component is a very simple component that fills its bounding box with a single
 * color or draws an outline.
 */
public class BoxComponent extends BaseUIComponent {

    /**
     * Starts in outline mode, drawn in black.
     */
    protected boolean fill = false;
    protected final AnimatableProperty<Color> color = AnimatableProperty.of(Color.BLACK);

    /**
     * Constructs a new box component with the specified sizing
     *
     * @param horizontalSizing The horizontal sizing
     * @param verticalSizing   The vertical sizing
     */
    public BoxComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        this.sizing(horizontalSizing, verticalSizing);
    }

    @Override
    public void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta) {
        // Reads the property's current value each frame, so a color that is being animated is
        // drawn at its present value.
        var color = this.color.get().argb();

        if (this.fill) {
            // Fill takes two corners, so the second is position plus size; for example, x 10 and
            // width 20 give 30.
            graphics.fill(this.x, this.y, this.x + this.width, this.y + this.height, color);
        } else {
            // The outline call takes position and size rather than corners.
            graphics.drawRectOutline(this.x, this.y, this.width, this.height, color);
        }
    }

    /**
     * @param fill Whether to fill this box, or only draw an outline instead
     * @return This component, for chaining
     */
    public BoxComponent fill(boolean fill) {
        this.fill = fill;
        return this;
    }

    /**
     * @return True if this box is filled, false if it only draws an outline
     */
    public boolean fill() {
        return this.fill;
    }

    /**
     * @param color The new fill/outline color of this box
     * @return This component, for chaining
     */
    public BoxComponent color(Color color) {
        this.color.set(color);
        return this;
    }

    /**
     * @return The animatable fill/outline color of this box component
     */
    public AnimatableProperty<Color> color() {
        return this.color;
    }
}
