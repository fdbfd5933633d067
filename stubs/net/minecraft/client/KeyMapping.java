// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private int key;
    private int clickCount;

    /**
     * The category argument is dropped; the game's KeyMapping keeps it.
     */
    public KeyMapping(String name, int key, Category category) {
        this.key = key;
        ALL.put(name, this);
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key == key.getValue() && key.getValue() != InputConstants.UNKNOWN.getValue()) {
                mapping.clickCount++;
            }
        }
    }

    public void setKey(InputConstants.Key key) {
        this.key = key.getValue();
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
