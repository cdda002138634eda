package s2;

import android.content.Context;
import android.content.ContextWrapper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wraps an activity's base context so that its layout inflater goes through the pump.
 */
public final class PumpContextWrapper {
    public static ContextWrapper wrap(Context context) {
        return ViewPumpContextWrapper.wrap(context);
    }
}
