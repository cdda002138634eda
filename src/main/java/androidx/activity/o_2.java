package androidx.activity;

import android.app.Activity;

/**
 * The component activity: k is its activity result registry.
 */
public class o_2 extends Activity {
    public final m_2 k = new m_2();
}
