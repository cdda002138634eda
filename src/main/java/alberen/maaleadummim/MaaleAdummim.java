/*
 * Sets up the process once at startup. On API 24 and later it replaces the VM StrictMode policy
 * with an empty one. It then initialises OneSignal with the push app id from string resources and
 * registers a NotificationClickListener built on the application context.
 */
package alberen.maaleadummim;

import app.listeners.NotificationClickListener;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.onesignal.OneSignal;

public class MaaleAdummim extends Application {
    public String appId;
    public static final int defaultMode = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        this.appId = getApplicationContext().getString(R.string.push_app_id);
        Context context = getApplicationContext();
        OneSignal.initWithContext(this);
        OneSignal.initWithContext(this, this.appId);
        OneSignal.getNotifications().addClickListener(new NotificationClickListener(context));
    }
}
