// Stand-in for the push SDK, which no registry serves: it keeps the app id it was given and the
// click listeners, and deliverClick, the service's side, hands them a notification open.
package com.onesignal;

import android.content.Context;

import com.onesignal.notifications.INotificationClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class OneSignal {
    public static Context context;
    public static String appId;
    private static final Notifications notifications = new Notifications();

    public static void initWithContext(Context context) {
        OneSignal.context = context;
    }

    public static void initWithContext(Context context, String appId) {
        OneSignal.context = context;
        OneSignal.appId = appId;
    }

    public static Notifications getNotifications() {
        return notifications;
    }

    /**
     * The service's side: the user opened a notification that carries this additional data.
     */
    public static void deliverClick(JSONObject additionalData) {
        for (INotificationClickListener listener : new ArrayList<>(notifications.clickListeners)) {
            listener.onClick(() -> () -> additionalData);
        }
    }

    public static final class Notifications {
        public final List<INotificationClickListener> clickListeners = new ArrayList<>();

        public void addClickListener(INotificationClickListener listener) {
            clickListeners.add(listener);
        }
    }
}
