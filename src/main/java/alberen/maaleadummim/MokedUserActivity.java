package alberen.maaleadummim;

import app.listeners.UserFormClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;

import s2.InflationPump;
import s2.PumpContextWrapper;

import w2.Lists;

/**
 * Form prefilled from the "k8DB" preferences file; each field shows an empty string when its key
 * is absent.
 */
public class MokedUserActivity extends HostContext {
    public MokedUserActivity activity;
    public static final int defaultValue = 0;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(PumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427360);
        InflationPump current = InflationPump.instance;
        ArrayList list = new ArrayList<>();
        list.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build()));
        InflationPump.instance = new InflationPump(Lists.toList(list));
        // The toolbar view is inflated with a null parent, so it is attached by addView and its
        // title is looked up on toolbarView.
        Toolbar toolbar = (Toolbar) findViewById(2131231281);
        View toolbarView = getLayoutInflater().inflate(2131427465, null);
        toolbar.addView(toolbarView);
        TextView textView = (TextView) toolbarView.findViewById(2131231277);
        textView.setText("דיווח למוקד");
        // One listener class serves three views, told apart by the kind 0, 1 or 2.
        toolbar.findViewById(2131230821).setOnClickListener(new UserFormClickListener(this, 0));
        textView.setOnClickListener(new UserFormClickListener(this, 1));
        this.activity = this;
        // Mode 0 is MODE_PRIVATE; this form also reads "home" and "street", which SettingsActivity
        // does not.
        SharedPreferences sharedPreferences = getSharedPreferences("k8DB", 0);
        ((EditText) findViewById(2131230934)).setText(sharedPreferences.getString("fname", ""));
        ((EditText) findViewById(2131230936)).setText(sharedPreferences.getString("lname", ""));
        ((EditText) findViewById(2131230937)).setText(sharedPreferences.getString("phone", ""));
        ((EditText) findViewById(2131230935)).setText(sharedPreferences.getString("home", ""));
        ((EditText) findViewById(2131230938)).setText(sharedPreferences.getString("street", ""));
        ((EditText) findViewById(2131230933)).setText(sharedPreferences.getString("email", ""));
        ((TextView) findViewById(2131231229)).setOnClickListener(new UserFormClickListener(this, 2));
    }
}
