package E;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionRequester {
    /**
     * Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult
     * under requestCode.
     */
    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
