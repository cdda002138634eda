/*
 * Closes the owning StreetActivity on click: kind 0 and every other kind both just call finish, so
 * the kind value does not change behavior.
 */
package app.listeners;

import android.view.View;

import alberen.maaleadummim.StreetActivity;

public final class StreetClickListener implements View.OnClickListener {

    public final int kind;
    public final StreetActivity activity;

    public StreetClickListener(StreetActivity resultCode, int kind) {
        this.kind = kind;
        this.activity = resultCode;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                activity.finish();
        }
    }
}
