package androidx.activity;

import android.app.Activity;

/**
 * An activity with an activity result registry.
 */
public class ResultRegistryActivity extends Activity {
    public final ActivityResultRegistry resultRegistry = new ActivityResultRegistry();
}
