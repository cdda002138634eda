package R;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps the platform node info of one virtual view.
 */
public final class AccessibilityNodeRecord {
    public final AccessibilityNodeInfo info;

    public AccessibilityNodeRecord(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
