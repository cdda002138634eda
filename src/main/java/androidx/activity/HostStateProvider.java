/*
 * Supplies a Bundle whose content depends on the kind given at construction. Kind 0 snapshots the
 * owner's activity result registry under four keys. Any other kind settles the owner's fragments,
 * sends ON_STOP to their lifecycle and returns an empty Bundle.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import h.HostContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import s0.BundleProvider;

public final class HostStateProvider implements BundleProvider {
    public final int a;
    public final HostContext b;

    public HostStateProvider(HostContext owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Bundle a() {
        switch (this.a) {
            case 0:
                ResultRegistryActivity owner = this.b;
                Bundle outState = new Bundle();
                ActivityResultRegistry registry = owner.resultRegistry;
                LinkedHashMap linkedHashMap = registry.b;
                // The values and the keys come from one LinkedHashMap, so both lists share its
                // iteration order. The i-th request code therefore belongs to the i-th key.
                outState.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList(linkedHashMap.values()));
                outState.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList(linkedHashMap.keySet()));
                outState.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList(registry.d));
                outState.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.g));
                return outState;
            default:
                HostContext host = this.b;
                // repeat while marking the fragments still changes their state
                while (HostContext.markCreated(host.fragmentManager())) {
                }
                // ON_STOP is sent only after markCreated stops reporting changes.
                host.fragmentLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return new Bundle();
        }
    }
}
