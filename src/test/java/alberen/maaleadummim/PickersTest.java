/*
 * Drives the city and street pickers in Robolectric. Each test starts a picker screen and reads
 * the adapter that the load left in the selection list. It then types into the search view to
 * narrow and widen that list, and taps a row to check what is written to shared preferences and
 * that the screen finishes. The street test puts cityId 1 in preferences before its screen starts.
 * Two tests cover a refused street load and a city list cleared after loading, checking that a
 * later search leaves the adapter as it was.
 */
package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class PickersTest extends AppTest {
    /**
     * Builds the row's view from the adapter with no view to recycle and reads its city_name text.
     * Street rows are read through the same helper, so both pickers' row layouts are expected to
     * carry that id.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.city_name)).getText().toString();
    }

    @Test
    public void citiesLoadNarrowAndATapStoresTheCity() {
        CityActivity activity = start(CityActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.selectionList);
        // The loading view is gone once the load has finished, so the counts below come from a
        // finished list.
        assertEquals(View.GONE, activity.loadingDialog.view.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("מעלה אדומים", row(list, 0));

        android.widget.SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("אדומים", false);
        // Two of the three loaded cities contain the query, so the filter narrows 3 rows to 2.
        // Clearing the query must bring all three back.
        assertEquals(2, list.getAdapter().getCount());
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getCount());

        search.setQuery("כפר", false);
        // The click lands on the first row of the filtered list. The stored city is therefore the
        // one that matched the query, not the first row of the full list.
        shadowOf(list).performItemClick(0);
        assertEquals("כפר אדומים", prefs().getString("city", ""));
        // The id is stored beside the name and comes from the same tapped row, here 2.
        assertEquals(2, prefs().getInt("cityId", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void streetsLoadForTheStoredCityNarrowAndATapStoresTheStreet() {
        // commit returns only after writing, so the id is in place before the street screen starts
        // loading.
        prefs().edit().putInt("cityId", 1).commit();
        StreetActivity activity = start(StreetActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.selectionList);
        assertEquals(View.GONE, activity.progressDialog.view.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("דרך קדם", row(list, 0));

        // The street screen uses the androidx SearchView while the city screen uses the platform
        // one, so each cast has to match its own layout.
        androidx.appcompat.widget.SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("דרך", false);
        assertEquals(2, list.getAdapter().getCount());
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getCount());

        search.setQuery("מדבר", false);
        shadowOf(list).performItemClick(0);
        // The street choice is stored under the mokedStreet2 keys, and its id comes from the
        // tapped row, 103.
        assertEquals("דרך מדבר יהודה", prefs().getString("mokedStreet2", ""));
        assertEquals(103, prefs().getInt("mokedStreet2Id", 0));
        assertTrue(activity.isFinishing());
    }

    /**
     * Tests a street load that the server refuses.
     */
    @Test
    public void aRefusedSecretSetsNoListAndHidesTheLoadingView() {
        // The server in these tests reads this property as the secret to expect, so the app's
        // secret no longer matches. The finally block clears it so that later tests get the usual
        // answer.
        System.setProperty("stubs.get_streets_secret", "another-secret");
        try {
            StreetActivity activity = start(StreetActivity.class, new Intent());
            // A refused load must set no adapter and leave the static street list null, yet still
            // hide the progress view.
            assertNull(((ListView) activity.findViewById(R.id.selectionList)).getAdapter());
            assertNull(StreetActivity.streetList);
            assertEquals(View.GONE, activity.progressDialog.view.getVisibility());
            ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.searchView)).setQuery("דרך", false);
            // Searching while no list is loaded must not create an adapter either.
            assertNull(((ListView) activity.findViewById(R.id.selectionList)).getAdapter());
        } finally {
            System.clearProperty("stubs.get_streets_secret");
        }
    }

    @Test
    public void aQueryWithoutLoadedCitiesLeavesTheListAsItIs() {
        CityActivity activity = start(CityActivity.class, new Intent());
        // As a load whose answer has no "items" leaves it.
        CityActivity.cities = null;
        ((android.widget.SearchView) activity.findViewById(R.id.searchView)).setQuery("כפר", false);
        // The adapter built by the load is left untouched, still at three rows.
        assertEquals(3, ((ListView) activity.findViewById(R.id.selectionList)).getAdapter().getCount());
    }

    @Test
    public void theBackImageAndTheTitleClose() {
        CityActivity city = start(CityActivity.class, new Intent());
        // Tapping the toolbar title closes the city picker, and the back image closes the street
        // picker.
        city.findViewById(R.id.toolbarTitle).performClick();
        assertTrue(city.isFinishing());
        StreetActivity street = start(StreetActivity.class, new Intent());
        street.findViewById(R.id.toolbarBackImage).performClick();
        assertTrue(street.isFinishing());
    }
}
