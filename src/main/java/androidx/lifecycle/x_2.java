/*
 * A y_2 subclass whose e() always returns true.
 */
package androidx.lifecycle;

import A1.AccessibilityBridge;

public final class x_2 extends y_2 {
    @Override
    public final boolean e() {
        return true;
    }

    public x_2(z_2 liveData, AccessibilityBridge observer) {
        super(liveData, observer);
    }
}
