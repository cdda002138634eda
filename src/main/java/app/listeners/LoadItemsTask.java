/*
 * Downloads the city list with kind 0, or a city's streets with any other kind, on a background
 * thread and hands the parsed records to the host activity. onPreExecute shows the host's dialog.
 * doInBackground posts form parameters through a new JsonHttpClient and copies the response array
 * into a static field of the activity class. onPostExecute dismisses the dialog and fills the
 * list. The host must be a CityActivity for kind 0 and a StreetActivity otherwise.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import alberen.maaleadummim.CityActivity;
import alberen.maaleadummim.R;
import alberen.maaleadummim.StreetActivity;

import java.util.HashMap;

import network.JsonHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import h.HostContext;
import a.WebHelper;

public final class LoadItemsTask extends AsyncTask<String, Integer, JSONObject[]> {
    public final int kind;
    public final HostContext host;
    public LoadItemsTask(HostContext host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final JSONObject[] doInBackground(String... args) {
        switch (kind) {
            case 0: {
                JsonHttpClient adapter = new JsonHttpClient();
                CityActivity activity = (CityActivity) host;
                HashMap<String, String> param = new HashMap<>();
                // The client is stored on the activity, and the request below goes through that
                // field, so both refer to the same instance.
                activity.adapter = adapter;
                // The cities request sends exactly two form parameters, userpass and username.
                param.put("userpass", "YOUR_USERPASS");
                param.put("username", "YOUR_USERNAME");
                String tag = "url";
                Log.d(tag, activity.baseUrl + "app/get.cities.php");

                // The URL is the activity's baseUrl followed by "app/get.cities.php", the same
                // string logged above.
                JSONObject response = activity.adapter.requestJson(
                        activity.baseUrl + "app/get.cities.php",
                        param
                );
                tag = "Create Response";
                Log.d(tag, response.toString());
                // Clearing the static field first matters. If "items" is missing or is not an
                // array, the exception fires before a new array is assigned, so cities stays null,
                // onPostExecute skips the list and CitySearchListener ignores queries.
                CityActivity.cities = null;
                try {
                    // convert json response to JSONArray using key "items" from json response
                    JSONArray itemsArr = response.getJSONArray("items");
                    // The array is sized from the response, e.g. 12 entries give 12 slots filled
                    // in order. If an entry fails partway, the slots after it stay null.
                    CityActivity.cities = new JSONObject[itemsArr.length()];
                    // get each of the object to jsonobject array
                    for (int i = 0; i < itemsArr.length(); i++) {
                        JSONObject obj = itemsArr.getJSONObject(i);
                        CityActivity.cities[i] = obj; // put each of the item to jsonobj array "cities"
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tag = "error Response";
                    Log.d(tag, "1");
                }
                // The static field itself is returned, so onPostExecute gets the same array that
                // CitySearchListener later filters.
                return CityActivity.cities;
            }
            default: {
                StreetActivity activity = (StreetActivity) host;
                String tag;
                JsonHttpClient adapter = new JsonHttpClient();
                // The street client is stored in activity.helper and read back into adapter2, so
                // the request uses the stored instance.
                activity.helper = adapter;
                HashMap<String, String> param = new HashMap<>();
                // The only form parameter is "secret", read from string resources through the
                // static StreetActivity.instance, which must already be set or this line throws.
                param.put("secret", StreetActivity.instance.getString(R.string.get_streets_secret));
                tag = "url";
                Log.d(tag, activity.baseUrl + "get_streets.php");
                JsonHttpClient adapter2 = activity.helper;
                String url2 = activity.baseUrl + "get_streets.php";
                SharedPreferences preferences = WebHelper.getPrefs(StreetActivity.instance);
                // The city comes from "cityId", which the city picker stores, and defaults to 0 when
                // unset, e.g. a stored 7 gives "get_streets.php?cityId=7".
                url2 = url2 + "?cityId=" + preferences.getInt("cityId", 0);
                JSONObject response = adapter2.requestJson(url2, param);
                tag = "Create Response";
                Log.d(tag, response.toString());
                // As with cities, a "streets" key that is missing or not an array leaves
                // streetList null, and the list is not filled.
                StreetActivity.streetList = null;
                try {
                    // convert json response to JSONArray
                    // using key "streets" from json response
                    JSONArray itemsArr = response.getJSONArray("streets");
                    StreetActivity.streetList = new JSONObject[itemsArr.length()];

                    // get each of the object to jsonobject array
                    for (int i = 0; i < itemsArr.length(); i++) {
                        JSONObject obj = itemsArr.getJSONObject(i);
                        StreetActivity.streetList[i] = obj; // put each of the item to jsonobj array "streetList"
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tag = "error Response";
                    Log.d(tag, "1");
                }
                return StreetActivity.streetList;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (kind) {
            case 0: {
                ((CityActivity)host).loadingDialog.show();
                break;
            }
            default: {
                ((StreetActivity) host).progressDialog.show();
                break;
            }
        }
    }

    @Override
    public final void onPostExecute(JSONObject[] result) {
        switch (kind) {
            case 0: {
                CityActivity activity = (CityActivity) host;
                // The dialog is closed on failure as well. The list is filled only when parsing
                // produced an array.
                activity.loadingDialog.dismiss(true);
                if (result != null)
                    CityActivity.populateList(activity, result);
                break;
            }
            default: {
                StreetActivity activity = (StreetActivity) host;
                activity.progressDialog.dismiss(true);
                if (result != null)
                    StreetActivity.populateList(activity, result);
                break;
            }
        }
    }
}
