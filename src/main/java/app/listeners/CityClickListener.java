/*
 * Closes the city screen on click. Both switch branches call finish on the CityActivity, so the
 * stored kind never changes the outcome.
 */
package app.listeners;

import android.view.View;

import alberen.maaleadummim.CityActivity;

public final class CityClickListener implements View.OnClickListener {
    public final int kind;
    public final CityActivity activity;
    public CityClickListener(CityActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: activity.finish(); break;
            default: activity.finish(); break;
        }
    }
}
