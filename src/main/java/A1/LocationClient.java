package A1;

import D1.LocationDefaults;

import android.app.Activity;
import android.content.Context;

import n1.ApiClient;
import n1.ApiDescriptor;
import n1.ApiSettings;
import n1.ClientOptions;

/**
 * The client of the location API; its updates come from the platform's LocationManager.
 */
public final class LocationClient extends ApiClient {
    public static final ApiDescriptor api = LocationDefaults.api;

    public LocationClient(Context context, Activity activity, ApiDescriptor api, ClientOptions options, ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
