/*
 * The cursor a component asks for while hovered; OwoUIAdapter asks the game for it.
 */
package welvador.vendor.owo.ui.core;

/**
 * Cursor shapes a component can ask for.
 */
public enum CursorStyle { POINTER, HAND }
