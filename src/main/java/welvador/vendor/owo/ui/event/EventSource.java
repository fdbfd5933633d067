/*
 * A list of subscribers to one event. Firing asks every subscriber and reports whether any of
 * them handled the event.
 */
package welvador.vendor.owo.ui.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Subscribers to one event of a component.
 */
public final class EventSource<T> {
    private final List<T> subscribers = new ArrayList<>();

    public void subscribe(T subscriber) {
        subscribers.add(subscriber);
    }

    /**
     * @return True when at least one subscriber handled the event
     */
    public boolean fire(Predicate<T> handled) {
        boolean any = false;
        for (T subscriber : subscribers) any |= handled.test(subscriber);
        return any;
    }
}
