// Stand-in for Minecraft's KeyEvent: a GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {
    public boolean isEscape() {
        return key == 256;
    }

    public boolean isConfirmation() {
        return key == 257 || key == 335;
    }
}
