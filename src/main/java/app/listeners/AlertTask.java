package app.listeners;

import a.WebHelper;

import alberen.maaleadummim.Trouble2Activity;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import network.JsonHttpClient;

import org.json.JSONArray;

/**
 * Background work of the panic button. Run with a Location, it looks up the address for
 * Trouble2Activity.locationText. Run with the alert URL, it sends the alert and texts the stored
 * contacts where the user is.
 */
public final class AlertTask extends AsyncTask<Object, Void, Object> {

    public Trouble2Activity activity;
    /**
     * Set when built for the alert; the address lookup sets activity after construction.
     */
    public final boolean alert;

    public AlertTask() {
        this.alert = false;
    }

    public AlertTask(Trouble2Activity owner) {
        this.activity = owner;
        this.alert = true;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        if (args[0] instanceof Location) {
            Location loc = (Location) args[0];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("lat", String.valueOf(loc.getLatitude()));
            map.put("lon", String.valueOf(loc.getLongitude()));
            map.put("format", "json");
            map.put("accept-language", "he");
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", "CityReport-App-Android/1.0");
            headers.put("Accept", "application/json");
            try {
                JSONArray jsonarray = JsonHttpClient.fetchArray(map, headers);
                return jsonarray.length() == 0 ? "" : jsonarray.getJSONObject(0).optString("display_name", "");
            } catch (Exception e) {
                Log.w("location", "Reverse geocode failed: " + e.getMessage(), e);
                return "";
            }
        }
        try {
            // Trouble2Activity.sendAlert has URL-encoded the values in the URL.
            HttpURLConnection connection = (HttpURLConnection) new URL((String) args[0]).openConnection();
            int status = connection.getResponseCode();
            JsonHttpClient.read(connection.getInputStream());
            connection.disconnect();
            return status == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w("alert", "Alert failed: " + e.getMessage(), e);
            return false;
        }
    }

    @Override
    public final void onPreExecute() {
        if (alert) {
            activity.progressDialog.show();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        if (result instanceof String) {
            if (!((String) result).equals("")) {
                Trouble2Activity.locationText = (String) result;
            }
            return;
        }
        SharedPreferences settings = WebHelper.getPrefs(activity);
        String message = settings.getString("etFName", "") + " " + settings.getString("etLName", "")
                + " לחץ/ה על לחצן המצוקה. מיקום: " + Trouble2Activity.locationText;
        // Without a fix there are no coordinates to text, and sendSms sends the first message
        // alone.
        String message2 = activity.lastLocation == null ? "" : "נ.צ.: " + activity.lastLocation.getLatitude() + "," + activity.lastLocation.getLongitude();
        activity.progressDialog.dismiss(true);
        for (int i = 1; i <= 3; i++) {
            String phone = settings.getString("etContactPhone" + i, "");
            // Without the SMS permission, sendSms asks for it; a grant sends the alert again.
            if (!phone.equals("") && !Trouble2Activity.sendSms(activity, phone, message, message2)) {
                return;
            }
        }
        if ((Boolean) result) {
            Toast.makeText(activity, "אות המצוקה נשלח", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "שליחת אות המצוקה נכשלה, אנא נסה שנית", Toast.LENGTH_LONG).show();
        }
    }
}
