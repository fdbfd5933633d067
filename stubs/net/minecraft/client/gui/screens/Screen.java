// Stand-in for Minecraft's Screen: a title, a size and the widgets that receive its input and draw.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener widget) {
        children.remove(widget);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // The handling child does not become focused here; the real screen focuses whichever child
        // takes the click.
        return anyChild(child -> child.mouseClicked(event, doubled));
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return anyChild(child -> child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount));
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here; the real screen first asks whether it should close on escape,
        // and it also moves focus with Tab.
        if (event.isEscape()) {
            onClose();
            return true;
        }
        return anyChild(child -> child.isFocused() && child.keyPressed(event));
    }

    public boolean charTyped(CharacterEvent event) {
        return anyChild(child -> child.isFocused() && child.charTyped(event));
    }

    private boolean anyChild(Predicate<GuiEventListener> handles) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (handles.test(child)) {
                return true;
            }
        }
        return false;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener child : List.copyOf(children)) {
            ((Renderable) child).extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    public void removed() {
    }
}
