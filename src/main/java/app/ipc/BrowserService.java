package app.ipc;

import android.os.IInterface;

/**
 * The browser service's binder interface.
 */
public interface BrowserService extends IInterface {
    String DESCRIPTOR = "app.ipc.BrowserService";
}
