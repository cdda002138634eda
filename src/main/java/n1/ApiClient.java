package n1;

import android.app.Activity;
import android.content.Context;

import o1.ApiHandler;

/**
 * A client of one API. Its calls are queued on apiHandler, which runs them on the settings' looper.
 */
public class ApiClient {
    public final Context context;
    public final Activity activity;
    public final ApiDescriptor api;
    public final ClientOptions options;
    public final ApiHandler apiHandler;

    public ApiClient(Context context, Activity activity, ApiDescriptor api, ClientOptions options, ApiSettings settings) {
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.apiHandler = new ApiHandler(settings.looper);
    }
}
