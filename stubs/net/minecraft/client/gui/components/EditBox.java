// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters and backspace.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox implements GuiEventListener, Renderable {
    private final Font font;
    private int x;
    private int y;
    private int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private boolean focused;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Lowering the limit leaves a longer current value as it is here; the real box cuts it down.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public String getValue() {
        return value;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        return isMouseOver(event.x(), event.y());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only backspace is handled, and it always removes the last character; the real box edits
        // at its cursor and handles many more keys.
        if (!focused || event.key() != 259) {
            return false;
        }
        if (!value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!focused) {
            return false;
        }
        // Any code point is appended at the end, with no character filter or cursor, unlike the
        // real box.
        String typed = value + Character.toString(event.codepoint());
        if (typed.length() <= maxLength) {
            setValue(typed);
        }
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        boolean empty = value.isEmpty();
        if (!empty || hint != null) {
            graphics.text(font, empty ? hint : Component.literal(value), x + 4, y + (height - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0);
        }
    }
}
