// Stand-in for Minecraft's MouseButtonEvent: position and GLFW button code (0 left, 1 right).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
