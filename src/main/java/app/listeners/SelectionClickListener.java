/*
 * Saves the tapped list entry to SharedPreferences and closes the picker. Kind 0 stores a city's
 * name and numeric id under "city" and "cityId". Any other kind stores a street under
 * "mokedStreet2" and "mokedStreet2Id". items must be the array the list shows, so that a position
 * points to the same record.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import alberen.maaleadummim.CityActivity;
import alberen.maaleadummim.StreetActivity;

import org.json.JSONException;
import org.json.JSONObject;

import h.HostContext;

public final class SelectionClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final HostContext host;
    public final SharedPreferences preferences;
    public final JSONObject[] items;
    public SelectionClickListener(HostContext host, SharedPreferences preferences, JSONObject[] items,
            int kind) {
        this.kind = kind;
        this.host = host;
        this.preferences = preferences;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                SharedPreferences.Editor editor = preferences.edit();
                try {
                    Log.d("string", items[position].getString("c_name"));
                    editor.putString("city", items[position].getString("c_name"));
                    // "c_id" is read as a string and parsed, e.g. "7" stores 7, which
                    // LoadItemsTask later appends as cityId. A non-numeric id throws
                    // NumberFormatException, which the JSONException handler does not catch.
                    editor.putInt("cityId", Integer.parseInt(items[position].getString("c_id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // commit writes synchronously before finish, so the screen that resumes can read
                // the new values. If a read above fails, the values put before the failure are
                // still committed.
                editor.commit();
                ((CityActivity) host).finish();
                return;
            }
            default: {
                SharedPreferences.Editor editor = preferences.edit();
                try {
                    Log.d("string", items[position].getString("name"));
                    editor.putString("mokedStreet2", items[position].getString("name"));
                    // The street id is parsed the same way as the city id, e.g. "15" stores 15.
                    editor.putInt("mokedStreet2Id", Integer.parseInt(items[position].getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                editor.commit();
                ((StreetActivity) host).finish();
                return;
            }
        }
    }
}
