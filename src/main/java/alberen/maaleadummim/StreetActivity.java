/*
 * Shows a searchable street list. onCreate builds the toolbar, a loading view and the search box,
 * then starts a LoadItemsTask. populateList binds a given item array to the list and attaches a
 * click listener. The last created activity is kept in the static instance. populateList uses
 * instance for preferences and as the adapter host, but takes the list view from its activity
 * argument, so instance must be set before populateList runs.
 */
package alberen.maaleadummim;

import A1.AccessibilityBridge;

import app.listeners.JsonItemAdapter;
import app.listeners.LoadItemsTask;
import app.listeners.SelectionClickListener;
import app.listeners.StreetClickListener;

import a.WebHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import network.JsonHttpClient;

import org.json.JSONObject;

public class StreetActivity extends HostContext {

    public JsonHttpClient helper;
    public String baseUrl;
    /**
     * Assigned in onCreate and replaced each time another StreetActivity is created.
     */
    public static StreetActivity instance;

    public AccessibilityBridge progressDialog;

    public ListView listView;
    public static JSONObject[] sectionList;
    public static JSONObject[] streetList;

    /**
     * The adapter and the SelectionClickListener are both built with mode 1 and share the same
     * items array.
     */
    public static void populateList(StreetActivity activity, JSONObject[] items_) {
        final SharedPreferences settings = WebHelper.getPrefs(instance);
        final JSONObject[] items = items_;
        StreetActivity w = instance;
        activity.listView = (ListView) activity.findViewById(R.id.selectionList);

        final SelectionClickListener listener = new SelectionClickListener(activity, settings, items, 1);
        JsonItemAdapter adapter = new JsonItemAdapter(1);
        adapter.host = w;
        adapter.items = items;

        LayoutInflater inflater = (LayoutInflater) w.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // set the adapter to populate the list
        activity.listView.setAdapter(adapter);

        activity.listView.setOnItemClickListener(listener);
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Wrapping the base context lets ViewPump's interceptors, including the font set in
        // onCreate, act on views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered before setContentView, so the default Hebrew font is in place when the
        // selection layout inflates.
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());


        setContentView(R.layout.selection_layout);

        baseUrl = "https://service.example/api/";

        // Must come before the loading view is built, because that constructor reads
        // StreetActivity.instance.
        instance = this;


        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_layout, null);
        toolbar.addView(toolbarView);

        TextView titleText = (TextView) toolbarView.findViewById(R.id.toolbarTitle);
        titleText.setText("בחר/י רחוב");

        View backButton = toolbar.findViewById(R.id.toolbarBackImage);
        // The back and title views share StreetClickListener and differ only by mode, 0 and 1.
        backButton.setOnClickListener(new StreetClickListener(this, 0));

        titleText.setOnClickListener(new StreetClickListener(this,1));

        progressDialog = new AccessibilityBridge(StreetActivity.instance, "טוען רשימת רחובות");

        RelativeLayout fr = (RelativeLayout) this.findViewById(R.id.mainLayout);
        fr.addView(progressDialog.view);
        SearchView searchView = this.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new AccessibilityBridge(18, this));

        LoadItemsTask loader = new LoadItemsTask(this, 1);
        // The task gets this activity and mode 1, and runs with a single empty string as its only
        // argument.
        loader.execute(new String[]{""});

    }


}
