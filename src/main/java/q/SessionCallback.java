package q;

import android.os.IInterface;

/**
 * The binder through which a browser session reports back.
 */
public interface SessionCallback extends IInterface {}
