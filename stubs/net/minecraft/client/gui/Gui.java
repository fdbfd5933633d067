// Stand-in for Minecraft's Gui: the chat and the screen currently shown.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private Screen screen;

    public ChatComponent getChat() {
        return chat;
    }

    public Screen screen() {
        return screen;
    }

    public void screen(Screen screen) {
        this.screen = screen;
    }
}
