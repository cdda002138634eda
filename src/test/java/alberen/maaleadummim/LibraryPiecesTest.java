/*
 * Checks library pieces directly with hand-built fakes: an in-process Binder standing in for the
 * remote service, an anonymous accessibility bridge, and a lambda as a continuation target. It
 * also covers saving an activity's result registry and an observer's active count. Each piece is
 * driven on its own, so a failure points at that piece rather than at a screen.
 */
package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import A1.AccessibilityBridge;

import B2.BaseContinuation;

import R.AccessibilityNodeRecord;
import R.NodeProviderDelegate;
import R.NodeProviderDelegateWithExtraData;

import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.x_2;
import androidx.lifecycle.z_2;

import app.coroutine.ResumingContinuation;
import app.ipc.BrowserService;
import app.ipc.ServiceProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import q.SessionCallback;

public class LibraryPiecesTest extends AppTest {
    @Test
    public void theServiceProxyWritesItsCallsAndReadsTheAnswers() throws Exception {
        List<String> calls = new ArrayList<>();
        Binder session = new Binder();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(BrowserService.DESCRIPTOR);
                if (code == 2) {
                    calls.add("warmUp " + data.readLong());
                } else if (code == 3) {
                    calls.add("registerSession " + (data.readStrongBinder() == session));
                    // An exception written into the reply makes the proxy rethrow a
                    // SecurityException with the same message.
                    reply.writeException(new SecurityException("refused"));
                    return true;
                } else {
                    IBinder callback = data.readStrongBinder();
                    Uri uri = data.readInt() == 1 ? Uri.CREATOR.createFromParcel(data) : null;
                    calls.add("extra " + (callback == session) + " " + uri + " " + data.readInt() + " " + data.readInt());
                }
                reply.writeNoException();
                // Only code 2 answers 1, so warmUp returns true and the extra request returns
                // false.
                reply.writeInt(code == 2 ? 1 : 0);
                return true;
            }
        };
        ServiceProxy proxy = new ServiceProxy();
        proxy.remote = remote;
        SessionCallback callback = () -> session;
        assertTrue(proxy.warmUp());
        assertFalse(proxy.sendExtraRequest(callback, Uri.parse("https://www.city.example/"), null));
        try {
            proxy.registerSession(callback);
            fail();
        } catch (SecurityException expected) {
            assertEquals("refused", expected.getMessage());
        }
        // The recorded order confirms each call's arguments. warmUp sent 0; the extra request sent
        // the session binder, the Uri, then 0 and -1; registerSession sent the same binder.
        assertEquals(List.of("warmUp 0", "extra true https://www.city.example/ 0 -1", "registerSession true"), calls);
        assertSame(remote, proxy.asBinder());
    }

    @Test
    public void theNodeProviderUnwrapsNodesAndPassesActions() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        accessibility.AccessibilityBridge bridge = new accessibility.AccessibilityBridge() {
            @Override
            public AccessibilityNodeRecord createAccessibilityNodeInfo(int virtualViewId) {
                // Only virtual id 1 has a record, and the provider is expected to return the node
                // wrapped inside it.
                return virtualViewId == 1 ? new AccessibilityNodeRecord(node) : null;
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return action == AccessibilityNodeInfo.ACTION_CLICK;
            }
        };
        NodeProviderDelegate provider = new NodeProviderDelegateWithExtraData(bridge);
        assertSame(node, provider.createAccessibilityNodeInfo(1));
        assertNull(provider.createAccessibilityNodeInfo(2));
        // With this bridge, focus and text searches return null, and only a click action reports
        // success.
        assertNull(provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
        assertNull(provider.findAccessibilityNodeInfosByText("x", 1));
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertFalse(provider.performAction(1, AccessibilityNodeInfo.ACTION_FOCUS, null));
        provider.addExtraDataToAccessibilityNodeInfo(1, node, "key", null);
        // A bridge with no overrides yields no node for id 1.
        assertNull(new NodeProviderDelegate(new accessibility.AccessibilityBridge()).createAccessibilityNodeInfo(1));
    }

    @Test
    public void aResumedContinuationRunsItsTargetAgain() {
        List<BaseContinuation> runs = new ArrayList<>();
        // The target records the continuation it receives and returns done as the result of the
        // suspend call.
        ResumingContinuation continuation = new ResumingContinuation((argument, c) -> {
            runs.add(c);
            return "done";
        }, null);
        assertEquals("done", continuation.invokeSuspend("result"));
        assertSame(continuation, runs.get(0));
        assertEquals("result", continuation.result);
        // After one resume, the result is stored, the continuation passed itself to the target,
        // and its label is negative.
        assertTrue(continuation.label < 0);
    }

    @Test
    public void savingAnActivitySavesItsResultRegistry() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup();
        // Values put into the registry's b and d come back in the saved bundle as the registered
        // keys, the request codes and the launched keys.
        controller.get().resultRegistry.b.put("photo", 65537);
        controller.get().resultRegistry.d.add("photo");
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state);
        Bundle registry = state.getBundle("android:support:activity-result");
        assertEquals(List.of("photo"), registry.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS"));
        assertEquals(List.of(65537), registry.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS"));
        assertEquals(List.of("photo"), registry.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS"));
        // Pausing and saving state leaves the fragment lifecycle at CREATED.
        assertEquals(Lifecycle.State.CREATED, controller.get().fragmentLifecycle.getCurrentState());
    }

    @Test
    public void anActiveObserverReceivesTheValueOnce() {
        SettingsActivity activity = start(SettingsActivity.class, new Intent());
        AccessibilityBridge loading = activity.loadingDialog;
        z_2 visible = new z_2(Boolean.TRUE);
        x_2 observer = new x_2(visible, loading);
        // The assertions expect activation to raise visible.c to 1 and show the view, and
        // deactivation to return it to 0. A second activation counts again without showing the
        // hidden view.
        observer.c(true);
        assertEquals(View.VISIBLE, loading.view.getVisibility());
        assertEquals(1, visible.c);
        loading.setVisible(false);
        observer.c(false);
        assertEquals(0, visible.c);
        observer.c(true);
        assertEquals(1, visible.c);
        assertEquals(View.GONE, loading.view.getVisibility());
    }
}
