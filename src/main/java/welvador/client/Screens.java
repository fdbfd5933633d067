/*
 * Switches the client's current screen.
 */
package welvador.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

/** Screen switching; null closes to the game. */
public final class Screens {
    private Screens() {
    }

    public static void show(Minecraft minecraft, @Nullable Screen screen) {
        minecraft.setScreen(screen);
    }
}
