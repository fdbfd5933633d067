/*
 * A mouse press as a component receives it: position relative to the component, GLFW button code.
 */
package welvador.vendor.owo.ui.event;

/**
 * A click in the receiving component's own coordinates.
 */
public record MouseClick(double x, double y, int button) {}
