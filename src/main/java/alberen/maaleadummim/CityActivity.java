/*
 * Lets the user pick a city from a list that a background LoadItemsTask fills, with a SearchView
 * passing queries to CitySearchListener. onCreate stores this activity in the static instance,
 * builds the toolbar and attaches a loading view before it starts the task. populateList binds a
 * JsonItemAdapter over the given JSON items to the selection list. It also installs a
 * SelectionClickListener that holds the same items and the preferences from WebHelper.getPrefs.
 */
package alberen.maaleadummim;

import A1.AccessibilityBridge;

import app.listeners.CityClickListener;
import app.listeners.CitySearchListener;
import app.listeners.JsonItemAdapter;
import app.listeners.LoadItemsTask;
import app.listeners.SelectionClickListener;

import a.WebHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import network.JsonHttpClient;

import org.json.JSONObject;

public class CityActivity extends HostContext {
    public static CityActivity instance;
    public JsonHttpClient adapter;
    public String baseUrl;
    /**
     * Static, so both arrays outlive a single activity instance and can be reached without a
     * reference to one.
     */
    public static JSONObject[] cities;
    public static JSONObject[] filteredCities;
    public ListView listView;
    public AccessibilityBridge loadingDialog;

    /**
     * Uses the static instance for the preferences and as the adapter's host, but takes the list
     * view from the context argument. onCreate must therefore have set instance before this runs.
     * The adapter and the click listener receive the same items array.
     */
    public static void populateList(CityActivity context, JSONObject[] items) {
        CityActivity current = instance;
        SharedPreferences preferences = WebHelper.getPrefs(current);
        context.listView = (ListView) context.findViewById(R.id.selectionList);
        CityActivity host = instance;
        JsonItemAdapter jsonItemAdapter = new JsonItemAdapter(0);
        jsonItemAdapter.host = host;
        jsonItemAdapter.items = items;
        LayoutInflater layoutInflater = (LayoutInflater) host.getSystemService("layout_inflater");
        context.listView.setAdapter(jsonItemAdapter);
        context.listView.setOnItemClickListener(new SelectionClickListener(context, preferences, items, 0));
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        setContentView(R.layout.activity_city);
        this.baseUrl = "https://www.city-portal.example/";
        instance = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_layout, null);
        toolbar.addView(toolbarView);
        TextView toolbarTitle = (TextView) toolbarView.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("בחר יישוב");
        toolbar.findViewById(R.id.toolbarBackImage).setOnClickListener(new CityClickListener(this, 0));
        toolbarTitle.setOnClickListener(new CityClickListener(this, 1));
        // The loading view is built against instance, which was set just above. It is attached to
        // the main layout while the cities load.
        this.loadingDialog = new AccessibilityBridge(instance, "טוען רשימת יישובים");
        ((RelativeLayout) findViewById(R.id.mainLayout)).addView(this.loadingDialog.view);
        ((SearchView) findViewById(R.id.searchView)).setOnQueryTextListener(new CitySearchListener(this));
        // Started last, after the layout, the loading view and the search listener exist, so
        // results that arrive later find the screen fully built.
        new LoadItemsTask(this, 0).execute(new String[]{""});
    }
}
