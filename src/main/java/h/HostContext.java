package h;

import android.app.FragmentManager;
import android.os.Bundle;

import androidx.activity.f;
import androidx.activity.o_2;

/**
 * Base of every activity. When the activity saves its state, the result registry is saved with
 * it and its fragments' lifecycle is stopped.
 */
public class HostContext extends o_2 {
    public final FragmentLifecycle fragmentLifecycle = new FragmentLifecycle();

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
        outState.putBundle("android:support:activity-result", new f(this, 0).a());
        outState.putBundle("android:support:fragments", new f(this, 1).a());
    }
}
