/*
 * A mutable holder for a component property; get returns the value last set.
 */
package welvador.vendor.owo.ui.core;

/**
 * Holds one property value of a component.
 */
public final class AnimatableProperty<T> {
    private T value;

    private AnimatableProperty(T value) {
        this.value = value;
    }

    public static <T> AnimatableProperty<T> of(T value) {
        return new AnimatableProperty<>(value);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
