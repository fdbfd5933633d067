// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * A plain SoundEvent here; Minecraft's is a registry holder.
     */
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "ui.button.click"));

    private SoundEvents() {
    }
}
