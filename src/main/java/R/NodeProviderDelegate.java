/*
 * Adapts an AccessibilityBridge to the platform's AccessibilityNodeProvider. Node creation and
 * focus lookups go to the bridge, and the node is unwrapped from the AccessibilityNodeRecord it
 * returns; actions are passed straight through.
 */
package R;

import accessibility.AccessibilityBridge;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class NodeProviderDelegate extends AccessibilityNodeProvider {
    public final AccessibilityBridge delegate;

    public NodeProviderDelegate(AccessibilityBridge delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeRecord record = this.delegate.createAccessibilityNodeInfo(virtualViewId);
        // A null record from the bridge is passed on as null instead of being dereferenced.
        return record == null ? null : record.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // Text search is not delegated. The call only dereferences the bridge, so a null bridge
        // throws, and every query returns null.
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focusType) {
        AccessibilityNodeRecord record = this.delegate.findFocus(focusType);
        return record == null ? null : record.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The bridge's boolean is returned unchanged as the handled result.
        return this.delegate.performAction(virtualViewId, action, arguments);
    }
}
