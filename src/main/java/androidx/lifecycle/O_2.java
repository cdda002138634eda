package androidx.lifecycle;

/**
 * A view model; only its type is used.
 */
public abstract class O_2 {}
