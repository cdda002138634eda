/*
 * Tracks whether one observer is active against a shared z_2 object, and shifts that object's
 * counter c whenever the state flips.
 */
package androidx.lifecycle;

import A1.AccessibilityBridge;

public abstract class y_2 {
    public boolean e;
    public final z_2 g;
    public final AccessibilityBridge d;
    /**
     * Starts at -1, set by the constructor.
     */
    public int f;

    public y_2(z_2 liveData, AccessibilityBridge observer) {
        this.g = liveData;
        this.f = -1;
        this.d = observer;
    }

    /**
     * Does nothing when the state is unchanged; otherwise c moves by +1 or -1. Example: activating
     * with c at 0 sets it to 1, and the loop reads 1 and then 1 again and stops. liveData.d makes
     * nested calls skip the loop and is cleared on exit or throw. Only a newly active observer is
     * passed to liveData.c.
     */
    public final void c(boolean newActive) {
        if (newActive != this.e) {
            this.e = newActive;
            z_2 liveData = this.g;
            int i = newActive ? 1 : -1;
            int previous = liveData.c;
            liveData.c = i + previous;
            if (!liveData.d) {
                liveData.d = true;
                // re-read the counter until it no longer changes
                while (true) {
                    int current;
                    try {
                        current = liveData.c;
                    } catch (Throwable t) {
                        liveData.d = false;
                        throw t;
                    }
                    if (previous == current) {
                        liveData.d = false;
                        break;
                    }
                    previous = current;
                }
            }
            if (this.e) {
                liveData.c(this);
            }
        }
    }

    public void d() {
    }

    public abstract boolean e();
}
