package h;

import android.app.FragmentManager;
import android.os.Bundle;

import androidx.activity.HostStateProvider;
import androidx.activity.ResultRegistryActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Base of every activity. When the activity saves its state, the result registry is saved with
 * it and its fragments' lifecycle is stopped.
 */
public class HostContext extends ResultRegistryActivity implements LifecycleOwner {
    public final LifecycleRegistry fragmentLifecycle = new LifecycleRegistry(this);

    /**
     * The lifecycle of the fragments that this activity hosts.
     */
    @Override
    public final Lifecycle getLifecycle() {
        return fragmentLifecycle;
    }

    public final FragmentManager fragmentManager() {
        return getFragmentManager();
    }

    /**
     * Moves fragments that are past CREATED back to it and tells whether any moved. The platform
     * fragments hosted here keep their own state, so none does.
     */
    public static boolean markCreated(FragmentManager fragmentManager) {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("android:support:activity-result", new HostStateProvider(this, 0).a());
        outState.putBundle("android:support:fragments", new HostStateProvider(this, 1).a());
    }
}
