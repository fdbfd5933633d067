// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    String contents();

    Style getStyle();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder out = new StringBuilder(contents());
        for (Component sibling : getSiblings()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }
}
