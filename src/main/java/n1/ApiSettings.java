package n1;

import android.os.Looper;

/**
 * Client settings; the defaults run a client's calls on the main looper.
 */
public final class ApiSettings {
    public static final ApiSettings defaults = new ApiSettings(Looper.getMainLooper());
    public final Looper looper;

    public ApiSettings(Looper looper) {
        this.looper = looper;
    }
}
