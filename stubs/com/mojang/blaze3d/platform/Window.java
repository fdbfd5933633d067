// Stand-in for Minecraft's Window: the GUI-scaled size, which tests may set.
package com.mojang.blaze3d.platform;

public class Window {
    private int guiScaledWidth = 640;
    private int guiScaledHeight = 360;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }

    public void setGuiScaledSize(int width, int height) {
        guiScaledWidth = width;
        guiScaledHeight = height;
    }
}
