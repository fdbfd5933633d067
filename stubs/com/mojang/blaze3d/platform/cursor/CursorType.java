// Stand-in for Minecraft's CursorType.
package com.mojang.blaze3d.platform.cursor;

public final class CursorType {
}
