package app.listeners;

import alberen.maaleadummim.MokedActivity;

import android.location.Location;
import android.location.LocationListener;

/**
 * Receives the location updates that MokedActivity registers: each fix is kept as the activity's
 * last location and turned into an address by LocationSubmitTask kind 0.
 */
public final class MokedActivityHolder implements LocationListener {
    public final MokedActivity activity;

    public MokedActivityHolder(MokedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        activity.lastLocation = location;
        new LocationSubmitTask(activity, 0).execute((Object[]) new Location[]{location});
    }
}
