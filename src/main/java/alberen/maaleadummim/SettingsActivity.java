/*
 * Shows a personal-details form with first name, last name, phone and email, pre-filled from
 * WebHelper.getPrefs. A loading view is added to the main layout and hidden at once. The toolbar's
 * back image, the toolbar title and the send button route to SettingsClickListener kinds 0, 1 and
 * 2.
 */
package alberen.maaleadummim;

import A1.AccessibilityBridge;

import app.listeners.SettingsClickListener;

import a.WebHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SettingsActivity extends HostContext {
    public SettingsActivity activity;
    public static final int defaultValue = 0;
    /**
     * Kept as a field so it can be shown later. onCreate leaves it hidden.
     */
    public AccessibilityBridge loadingDialog;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_form, null);
        toolbar.addView(toolbarView);
        TextView textView = (TextView) toolbarView.findViewById(R.id.toolbarTitle);
        toolbar.findViewById(R.id.toolbarBackImage).setOnClickListener(new SettingsClickListener(this, 0));
        textView.setOnClickListener(new SettingsClickListener(this, 1));
        this.activity = this;
        this.loadingDialog = new AccessibilityBridge(this, "שולח דיווח...");
        ((RelativeLayout) findViewById(R.id.mainLayout)).addView(this.loadingDialog.view);
        // Hidden right after it is attached, so the form stays usable until something makes the
        // view visible.
        this.loadingDialog.setVisible(Boolean.FALSE);
        textView.setText("פרטים אישיים");
        EditText editText = (EditText) findViewById(R.id.txtFname);
        EditText editText2 = (EditText) findViewById(R.id.txtLname);
        EditText editText3 = (EditText) findViewById(R.id.txtPhone);
        EditText editText4 = (EditText) findViewById(R.id.txtEmail);
        SharedPreferences preferences = WebHelper.getPrefs(this.activity);
        editText.setText(preferences.getString("fname", ""));
        editText2.setText(preferences.getString("lname", ""));
        editText3.setText(preferences.getString("phone", ""));
        editText4.setText(preferences.getString("email", ""));
        // Unlike the report form, this screen shows only four values, with no home or street
        // fields.
        findViewById(R.id.send).setOnClickListener(new SettingsClickListener(this, 2));
    }

    /**
     * Calls WebHelper.getPrefs each time the screen returns to the foreground, but keeps nothing
     * from it. The form fields are not refilled here, so edits survive a pause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        WebHelper.getPrefs(this.activity);
    }
}
