package F;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionStatus {
    /**
     * 0 (PERMISSION_GRANTED) when the app holds the permission, -1 otherwise.
     */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
