/*
 * Adds the platform's extra-data hook to the bridge-backed node provider; the hook adds nothing to
 * the node.
 */
package R;

import accessibility.AccessibilityBridge;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeProviderDelegateWithExtraData extends NodeProviderDelegate {
    public NodeProviderDelegateWithExtraData(AccessibilityBridge delegate) {
        super(delegate);
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        // Only dereferences the bridge, so info and arguments are left untouched.
        this.delegate.getClass();
    }
}
