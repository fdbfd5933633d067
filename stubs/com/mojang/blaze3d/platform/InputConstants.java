// Stand-in for Minecraft's InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    /**
     * Key carries only its code here; Minecraft's Key also records an input type and a name.
     */
    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }
}
