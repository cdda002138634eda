package o1;

import android.os.Looper;

/**
 * Ties a listener to the looper its calls are delivered on, with the key it is registered under.
 */
public final class ListenerHolder {
    public final Looper looper;
    public final Object listener;
    public volatile ListenerKey key;

    public ListenerHolder(Looper looper, Object listener, String name) {
        this.looper = looper;
        this.listener = listener;
        this.key = new ListenerKey(listener, name);
    }
}
