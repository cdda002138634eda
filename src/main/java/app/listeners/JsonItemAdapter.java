/*
 * Feeds JSON records into a list view, for the city picker with kind 0 and the street picker with
 * any other kind. The caller sets host and items before the list uses the adapter. getCount reads
 * the array length. getView inflates a city_row layout for each position and shows the record's
 * "c_name" or "name" with HTML decoded. getItem and getItemId return null and 0, so records are
 * reached only through items.
 */
package app.listeners;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import alberen.maaleadummim.CityActivity;
import alberen.maaleadummim.R;
import alberen.maaleadummim.StreetActivity;

import org.json.JSONException;
import org.json.JSONObject;

import h.HostContext;

public final class JsonItemAdapter extends BaseAdapter {
    public final int kind;
    public JsonItemAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Must be a CityActivity for kind 0 and a StreetActivity otherwise. Any other host makes the
     * cast in getView throw ClassCastException.
     */
    public HostContext host;
    /**
     * Indexed directly by list position. It must be non-null before the list asks for its count,
     * or getCount throws.
     */
    public JSONObject[] items;

    @Override
    public final int getCount() {
        switch (kind) {
            case 0: return this.items.length;
            default: return this.items.length;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (kind) {
            // Every position yields null, so a click handler has to read the record from the array
            // itself.
            case 0: return null;
            default: return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (kind) {
            case 0: return 0;
            default: return 0;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        switch (kind) {
            case 0: {
                CityActivity activity = (CityActivity) host;
                LayoutInflater inactivity = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                new View(activity);
                // get new city_row view object
                View row = inactivity.inflate(R.layout.city_row, null);
                // find the text view in the city_row view
                TextView city_name = (TextView) row.findViewById(R.id.city_name);
                try {
                    // fromHtml decodes entities and drops tags in the server text, e.g. "A &amp;
                    // B" shows as "A & B".
                    city_name.setText(
                            Html.fromHtml(items[position].getString("c_name")).toString());
                    city_name.setGravity(Gravity.CENTER_VERTICAL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return row;
            }
            default: {
                StreetActivity activity = (StreetActivity) host;
                LayoutInflater inactivity = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                new View(activity);
                // get new city_row view object
                View row = inactivity.inflate(R.layout.city_row, null);
                // find the text view in the city_row view
                TextView city_name = (TextView) row.findViewById(R.id.city_name);
                try {
                    // Streets read "name" instead of "c_name", with the same HTML decoding, e.g.
                    // "A &amp; B" becomes "A & B".
                    city_name.setText(Html.fromHtml(this.items[position].getString("name")).toString());
                    city_name.setGravity(Gravity.CENTER_VERTICAL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return row;
            }
        }
    }
}
