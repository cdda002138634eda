/*
 * Opens MainActivity when a push notification is tapped. The "url" and "alert_id" values from the
 * notification's additional data are passed as the "link" and "alertId" extras.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import alberen.maaleadummim.MaaleAdummim;
import alberen.maaleadummim.MainActivity;

import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

import org.json.JSONObject;

public final class NotificationClickListener implements INotificationClickListener {
    public final Context context;
    public NotificationClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(INotificationClickEvent event) {
        int appState = MaaleAdummim.defaultMode;
        // When the notification has no additional data, these defaults are sent: an empty link and
        // an empty alert id.
        String launchUrl = "";
        String alertId = "";

        JSONObject data = event.getNotification().getAdditionalData();
        if (data != null) {
            launchUrl = data.optString("url", "");
            if (launchUrl != null)
                Log.i("OneSignalExample", "customkey set with value: " + launchUrl);
            // With data present but no "alert_id", the id falls back to "0" rather than staying
            // empty.
            alertId = data.optString("alert_id", "0");
        }

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a context that may not be an activity.
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("link", launchUrl);
        intent.putExtra("alertId", alertId);
        context.startActivity(intent);
    }
}
