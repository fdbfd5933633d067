/*
 * Puts a translated line into the client's chat.
 */
package welvador.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Chat lines shown to the local player. */
public final class Chat {
    private Chat() {
    }

    public static void say(String key, Object... args) {
        Minecraft.getInstance().gui.getChat().addMessage(Component.translatable(key, args));
    }
}
