package accessibility;

import R.AccessibilityNodeRecord;

import android.os.Bundle;

/**
 * The virtual views of a view, for accessibility services. This one has none: it answers null and
 * false, and callers hand in their own subclass.
 */
public class AccessibilityBridge {
    public AccessibilityNodeRecord createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public AccessibilityNodeRecord findFocus(int focusType) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }
}
