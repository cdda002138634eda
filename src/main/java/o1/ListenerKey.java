package o1;

/**
 * The key that a registered listener is found and removed by.
 */
public final class ListenerKey {
    public final Object listener;
    public final String name;

    public ListenerKey(Object listener, String name) {
        this.listener = listener;
        this.name = name;
    }
}
