/*
 * Subscriber type of a component's mouse-down event.
 */
package welvador.vendor.owo.ui.event;

/**
 * Reacts to a click; returns true when it handled the click.
 */
@FunctionalInterface
public interface MouseDown {
    boolean onMouseDown(MouseClick click, boolean doubled);
}
