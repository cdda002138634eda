package M0;

import A1.UpdateRegistration;

import H1.TaskSource;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;

import n1.ApiClient;

/**
 * Registers the registration's listener with the platform LocationManager, on the holder's
 * looper and at the request's interval, and completes the task.
 */
public final class RequestUpdatesCall {
    public final UpdateRegistration registration;
    public final int kind;
    public final LocationRequest request;

    public RequestUpdatesCall(UpdateRegistration registration, int kind, LocationRequest request) {
        this.registration = registration;
        this.kind = kind;
        this.request = request;
    }

    public final void run(ApiClient client, TaskSource task) {
        o1.ListenerHolder holder = registration.listenerHolder;
        LocationManager locationManager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        // Priority 100 asks for GPS accuracy; the others are served by the network provider.
        String provider = request.priority == 100 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestLocationUpdates(provider, request.interval, 0f, (LocationListener) holder.listener, holder.looper);
            task.setResult(Boolean.TRUE);
        } catch (RuntimeException e) {
            task.setException(e);
        }
    }
}
