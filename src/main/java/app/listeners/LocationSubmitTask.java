/*
 * Runs one of two background jobs for a MokedActivity, chosen by taskType. Type 0 reverse-geocodes
 * a location through JsonHttpClient, writes road, city, house number and coordinates into the
 * activity's fields, and returns a one-line label that onPostExecute puts into the address box.
 * Any other type uploads up to four picked images, builds a JSON report from saved user
 * preferences and those same activity fields, POSTs it, and returns the server's call number. The
 * submit path reads what the geocode path wrote, so the lookup is expected to run first. An empty
 * string signals failure on both paths.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import alberen.maaleadummim.MokedActivity;
import alberen.maaleadummim.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import a.WebHelper;
import A.UrlBuilder;
import network.JsonHttpClient;

/**
 * Background AsyncTask that geocodes a device fix to an address, or submits a report.
 */
public final class LocationSubmitTask extends AsyncTask<Object, Void, Object> {

    /**
     * Selects the job: 0 is the geocode path in doInBackground and onPostExecute, any other value
     * the submit path; onPreExecute shows the progress dialog only for 1, while onPostExecute
     * dismisses it for every non-zero value.
     */
    public final int taskType;
    /**
     * Both doInBackground and onPostExecute read and write this activity's public fields, which
     * makes it the channel between the two jobs and the screen.
     */
    public final MokedActivity activity;

    public LocationSubmitTask(MokedActivity owner, int taskType) {
        this.taskType = taskType;
        this.activity = owner;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (taskType) {
            case 0: {
            Location[] locations = (Location[]) args;
            Location loc = null;
            // The first passed location wins; with none the activity's last known fix is used, and
            // with neither the task ends with an empty label.
            if ((locations != null) && (locations.length > 0)) {
            loc = locations[0];
            }
            if (loc == null) {
            loc = activity.lastLocation;
            }
            if (loc == null) return "";

            WebHelper.getPrefs(activity.activity);
            // Clears the result fields before the request, so a failed lookup leaves blanks and
            // zero coordinates rather than an earlier address.
            activity.street = "";
            activity.cityName = "";
            activity.areaName = "";
            activity.latitude = 0.0;
            activity.longitude = 0.0;

            // Query parameters for the lookup: the coordinates, JSON output, address details,
            // extra tags, a zoom of 20 and Hebrew names.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("lat", String.valueOf(loc.getLatitude()));
            map.put("lon", String.valueOf(loc.getLongitude()));
            map.put("format", "json");
            map.put("addressdetails", "1");
            map.put("extratags", "1");
            map.put("zoom", "20");
            map.put("accept-language", "he");

            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", "CityReport-App-Android/1.0");
            headers.put("Accept", "application/json");

            JSONArray jsonarray;
            try {
            // Any network or parse failure here ends the lookup with an empty label.
            jsonarray = JsonHttpClient.fetchArray(map, headers);
            } catch (Exception e) {
            Log.w("location", "Reverse geocode failed: " + e.getMessage(), e);
            return "";
            }
            Log.d("location", String.valueOf(jsonarray));

            // An empty array means no match, which also yields an empty label.
            if (jsonarray.length() == 0) return "";

            try {

            // both branches take the first element of the result array
            JSONObject jsonobject = null;
            if (jsonarray.length() == 1 && (!(jsonarray.get(0) instanceof JSONObject) || !((JSONObject) jsonarray.get(0)).has("address"))) {
            jsonobject = jsonarray.getJSONObject(0);
            } else {
            if (jsonarray.length() > 0) {
            jsonobject = jsonarray.getJSONObject(0);
            } else {
            return "";
            }
            }

            // Every part is optional: optJSONObject returns null and optString the given default
            // when a key is absent, so missing data never throws here.
            JSONObject addrObj = jsonobject.optJSONObject("address");
            JSONObject extraTags = jsonobject.optJSONObject("extratags");
            String displayName = jsonobject.optString("display_name", "");

            String housenumber = "";
            String road = "";
            String city = "";
            if (addrObj != null) {
            // Takes the first key present in each list: road before street, and town before city
            // before village.
            if (addrObj.has("road")) road = addrObj.optString("road", "");
            else if (addrObj.has("street")) road = addrObj.optString("street", "");
            if (addrObj.has("town")) city = addrObj.optString("town", "");
            else if (addrObj.has("city")) city = addrObj.optString("city", "");
            else if (addrObj.has("village")) city = addrObj.optString("village", "");
            if (addrObj.has("house_number")) housenumber = addrObj.optString("house_number", "");
            }

            // try extratags if housenumber empty
            if (TextUtils.isEmpty(housenumber) && extraTags != null) {
            String val = extraTags.optString("addr:housenumber", "");
            if (!TextUtils.isEmpty(val)) housenumber = val;
            }

            // final fallback: try to parse house number from display_name by looking for road or number pattern
            if (TextUtils.isEmpty(housenumber) && !TextUtils.isEmpty(road) && !TextUtils.isEmpty(displayName)) {
            try {
            // Pattern.quote makes the road name literal, so dots or brackets in it are not read as
            // regex syntax. p1 looks for a number after the road, p2 for one before it; a number
            // is digits, then an optional letter, dash or slash, then letters or digits. For road
            // Main and display name "Main 12/3, Town", p1 captures 12/3; for "12A Main, Town", p1
            // fails and p2 captures 12A.
            String escRoad = Pattern.quote(road);
            Pattern p1 = Pattern.compile(escRoad + "\\s+([0-9]+[\\p{L}\\-\\/]?[0-9\\p{L}]*)");
            Pattern p2 = Pattern.compile("\\b([0-9]+[\\p{L}\\-\\/]?[0-9\\p{L}]*)\\s+" + escRoad);
            Matcher m1 = p1.matcher(displayName);
            if (m1.find()) {
            housenumber = m1.group(1);
            } else {
            Matcher m2 = p2.matcher(displayName);
            if (m2.find()) housenumber = m2.group(1);
            }
            } catch (Exception e) {
            // ignore parse errors
            }
            }

            // populate activity fields and build a human readable label without trailing comma
            activity.latitude = loc.getLatitude();
            // Coordinates are stored only once the reply has parsed. cityName receives the road,
            // areaName the city and street the house number, and the submit path sends them back
            // under those same meanings.
            activity.longitude = loc.getLongitude();
            activity.cityName = road;
            activity.areaName = city;
            activity.street = housenumber;

            // Trace: road Main, number 12, city Town gives "Main 12, Town". With no road or number
            // the geocoder's display name is kept and the city appended; with no label at all the
            // city alone is returned.
            String address = (activity.cityName + " " + activity.street).trim();
            if (!TextUtils.isEmpty(address)) displayName = address;
            // append the city when known, or return it alone if there is no label
            if (!TextUtils.isEmpty(city)) return TextUtils.isEmpty(displayName) ? city : (displayName + ", " + city);
            return displayName;
            } catch (JSONException e) {
            // Thrown when element 0 is not an object; the lookup then ends with an empty label and
            // the cleared fields stay cleared.
            Log.w("location", "JSON parse error: " + e.getMessage(), e);
            }
            return "";
            }
            default: {
                // params[1] serves as the house number when geocoding found none, and params[2] is
                // the report description.
                String[] params = (String[]) args;
                // A failed upload fails the submit: "" makes onPostExecute show the error.
                String imgName1 = "";
                if (activity.image1Uri != null) {
                    // Each name is the current epoch milliseconds plus a suffix, e.g.
                    // 1700000000000_1.png. The suffix keeps the four names apart when they fall in
                    // the same millisecond.
                    imgName1 = new Date().getTime() + "_1.png";
                    try {
                        MokedActivity.uploadImage(activity, activity.image1Uri, imgName1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                String imgName2 = "";
                // The same upload runs for each of the four slots in order; an empty slot keeps an
                // empty name, and images already uploaded stay uploaded when a later one fails.
                if (activity.image2Uri != null) {
                    imgName2 = new Date().getTime() + "_2.png";
                    try {
                        MokedActivity.uploadImage(activity, activity.image2Uri, imgName2);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                String imgName3 = "";
                if (activity.image3Uri != null) {
                    imgName3 = new Date().getTime() + "_3.png";
                    try {
                        MokedActivity.uploadImage(activity, activity.image3Uri, imgName3);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                String imgName4 = "";
                if (activity.image4Uri != null) {
                    imgName4 = new Date().getTime() + "_4.png";
                    try {
                        MokedActivity.uploadImage(activity, activity.image4Uri, imgName4);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                // Year and month for the upload folder come from the Asia/Jerusalem calendar.
                // Calendar.MONTH counts from zero, hence the +1, and %02d pads it to two digits:
                // March gives 03.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Jerusalem"));
                int y = calendar.get(Calendar.YEAR);
                String m = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                // Only uploaded images get the full address; empty slots go into the report as
                // empty strings.
                if (!imgName1.equals("")) imgName1 = "https://uploads.portal.example/municipality.example/" + y + "/" + m + "/" + imgName1;
                if (!imgName2.equals("")) imgName2 = "https://uploads.portal.example/municipality.example/" + y + "/" + m + "/" + imgName2;
                if (!imgName3.equals("")) imgName3 = "https://uploads.portal.example/municipality.example/" + y + "/" + m + "/" + imgName3;
                if (!imgName4.equals("")) imgName4 = "https://uploads.portal.example/municipality.example/" + y + "/" + m + "/" + imgName4;

                String street = activity.street;
                // activity.street holds the geocoded house number, so the fallback applies only
                // when the lookup found none.
                if (street.equals("")) street = params[1];

                // User details come from the preferences written by the user form under the same
                // keys; a key never saved is sent as an empty string.
                SharedPreferences p = WebHelper.getPrefs(activity.activity);
                JSONObject json = new JSONObject();
                try {
                    json.put("secret", activity.activity.getString(R.string.residentialSecret));
                    json.put("first_name", p.getString("fname", ""));
                    json.put("last_name", p.getString("lname", ""));
                    json.put("tz", p.getString("tz", ""));
                    json.put("mobile_phone", p.getString("phone", ""));
                    json.put("email", p.getString("email", ""));
                    json.put("house_number", p.getString("home", ""));
                    json.put("street", p.getString("street", ""));
                    // A saved street id other than 0 selects the id-based location; otherwise the
                    // geocoded names and coordinates are sent, which are empty and 0.0 when the
                    // lookup cleared them and then failed.
                    if (p.getInt("mokedStreet2Id", 0) != 0) {
                        json.put("event_street_id", "" + p.getInt("mokedStreet2Id", 0));
                        json.put("event_house_number", street);
                    } else {
                        json.put("event_city_name", activity.areaName);
                        json.put("event_street_name", activity.cityName);
                        json.put("event_house_number", street);
                        json.put("event_lat", "" + activity.latitude);
                        json.put("event_lng", "" + activity.longitude);
                    }
                    json.put("event_description", params[2]);
                    json.put("event_image_1", imgName1);
                    json.put("event_image_2", imgName2);
                    json.put("event_image_3", imgName3);
                    json.put("event_image_4", imgName4);

                    json.put("event_subject_id", activity.selectedSubjectId);
                    json.put("event_sub_subject_id", activity.selectedLevelId);
                    json.put("event_sub_subject_id2", activity.selectedAreaId);
                } catch (JSONException e) {
                    // A JSON error is only logged, so the request still goes out with the keys put
                    // so far.
                    e.printStackTrace();
                }

                String ret = "";
                // The endpoint is the activity's base URL joined with external_call.php by
                // UrlBuilder.concat.
                String urlJsonObj = UrlBuilder.concat(activity.baseUrl, "external_call.php");
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urlJsonObj);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestMethod("POST");
                    connection.connect();
                    // The body is written and closed before the response is read, since reading
                    // the input stream completes the request.
                    OutputStream os = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(json.toString());
                    writer.close();
                    os.close();
                    // HttpURLConnection.getInputStream throws for an error status, so a rejected
                    // call lands in the catch and ret stays empty.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    Log.i("STATUS", String.valueOf(connection.getResponseCode()));
                    Log.i("MSG", connection.getResponseMessage());
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    reader.close();
                    String JSONSTR = sb.toString();
                    Log.d("JSONSTRING", JSONSTR);
                    JSONObject jObj = new JSONObject(JSONSTR);
                    // getInt throws when status is absent or not numeric, which likewise leaves
                    // ret empty.
                    jObj.getInt("status");
                    // The call number becomes the task result that the success toast shows.
                    ret = "" + jObj.getString("call_number");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnect runs on success and failure alike.
                    if (connection != null) connection.disconnect();
                }
                return ret;
            }

        }
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (taskType) {
            case 0: {
                // Only a non-empty label replaces the address box, so a failed lookup keeps
                // whatever is typed there.
                if (!TextUtils.isEmpty((String) object)) {
                    EditText edtAddress = (EditText) activity.findViewById(R.id.edtAddress);
                    if (edtAddress != null) edtAddress.setText((String) object);
                }
                break;
            }
            default: {
                String str = (String) object;
                // Ends the loading state begun in onPreExecute; on success the call number is
                // shown in a long toast and the screen closes, on failure a short error toast
                // appears and the form stays open for another try.
                activity.progressDialog.dismiss(true);
                activity.loading = false;
                if (str != "") {
                    Toast.makeText(activity.getApplicationContext(), "פניתך נשלחה בהצלחה, מספר הפניה שלך הוא: " + str, Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "התרחשה שגיאה, אנא נסה שנית מאוחר יותר", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        switch (taskType) {
            // Only type 1 shows the progress dialog and marks the activity as loading.
            case 1: {
                super.onPreExecute();
                activity.progressDialog.show();
                activity.loading = true;
                break;
            }
            default: {
                super.onPreExecute();
            }
        }
    }
}
