/*
 * Filters the city list as the user types. Each change in the query scans the static
 * CityActivity.cities for names that contain the text, stores the matches in
 * CityActivity.filteredCities and repopulates the list. An empty query restores the full list.
 */
package app.listeners;

import android.widget.SearchView;

import alberen.maaleadummim.CityActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CitySearchListener implements SearchView.OnQueryTextListener {
    public final CityActivity activity;
    public CitySearchListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Before the cities have loaded, or after their load failed, there is nothing to filter.
        if (CityActivity.cities == null) {
            return false;
        }
        // Matching is a case-sensitive substring test on "c_name". For example, the query "Ma"
        // matches "Maale" but not "maale".
        if (!newText.equals("")) {
            ArrayList<JSONObject> resultList = new ArrayList<>();
            for (int i = 0; i < CityActivity.cities.length; i++) {
                try {
                    if (CityActivity.cities[i].getString("c_name").contains(newText))
                        resultList.add(CityActivity.cities[i]);
                } catch (JSONException e) {
                    // A city without "c_name" is logged and skipped, and the scan goes on.
                    e.printStackTrace();
                }
            }
            CityActivity.filteredCities = new JSONObject[resultList.size()];
            resultList.toArray(CityActivity.filteredCities);
            CityActivity.populateList(activity, CityActivity.filteredCities);
        } else {
            CityActivity.populateList(activity, CityActivity.cities);
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
