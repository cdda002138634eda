/*
 * Handles choices in two dialogs. Kind 0 is the MokedActivity image-source dialog: option 0 takes
 * a photo, option 1 opens the gallery and any other index does nothing. For any other kind, every
 * button opens the system location settings from a Trouble2Activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import alberen.maaleadummim.MokedActivity;
import alberen.maaleadummim.Trouble2Activity;

import h.HostContext;

public final class LocationDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HostContext host;
    public LocationDialogListener(HostContext host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                MokedActivity activity = (MokedActivity) host;
                if (which == 0) {
                    activity.takePhoto();
                    return;
                } else if (which == 1) {
                    activity.pickImageFromGallery();
                    return;
                }
                return;
            }
            default: {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Trouble2Activity)host).startActivityForResult(intent, 99);
                return;
            }
        }
    }
}
