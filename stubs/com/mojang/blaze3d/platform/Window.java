// Stand-in for Minecraft's Window: a fixed GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 640;
    }

    public int getGuiScaledHeight() {
        return 360;
    }
}
