// Stand-in for Minecraft's CursorTypes.
package com.mojang.blaze3d.platform.cursor;

public final class CursorTypes {
    public static final CursorType POINTING_HAND = new CursorType();
}
