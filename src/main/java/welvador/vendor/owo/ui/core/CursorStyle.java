/*
 * The cursor a component asks for while hovered; stored on the component, not applied here.
 */
package welvador.vendor.owo.ui.core;

/**
 * Cursor shapes a component can ask for.
 */
public enum CursorStyle { POINTER, HAND }
