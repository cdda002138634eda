package o1;

import android.os.Looper;

/**
 * Ties a listener to the looper its calls are delivered on; c is its key.
 */
public final class k_2 {
    public final Looper looper;
    public final Object listener;
    public volatile i c;

    public k_2(Looper looper, Object listener, String name) {
        this.looper = looper;
        this.listener = listener;
        this.c = new i(listener, name);
    }
}
