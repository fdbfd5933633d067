// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

/**
 * Holds only color and bold, unlike Minecraft's fuller Style.
 */
public record Style(TextColor color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(TextColor color) {
        return new Style(color, bold);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold);
    }

    public boolean isBold() {
        return bold;
    }
}
