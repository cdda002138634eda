/*
 * Shows the distress-button settings form. onCreate fills the first name, last name, phone and
 * three contact phone fields from shared preferences, with each defaulting to an empty string. It
 * attaches TroubleClickListener mode 2 to the save button. Trouble2Activity's sendAlert reads the
 * same etFName, etLName and etPhone keys.
 */
package alberen.maaleadummim;

import app.listeners.TroubleClickListener;

import a.WebHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class TroubleActivity extends HostContext {

    /**
     * Set in onCreate before the preferences are read, because WebHelper.getPrefs is given this
     * static field.
     */
    public static TroubleActivity instance;

    @Override
    public final void attachBaseContext(Context context) {
        // Wrapping the base context lets ViewPump interceptors act on the views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.trouble_layout);
        TroubleActivity.instance = this;
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());


        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_layout, null);
        toolbar.addView(toolbarView);

        TextView titleText = (TextView) toolbarView.findViewById(R.id.toolbarTitle);
        titleText.setText("לחצן מצוקה");

        // The back view is looked up in the inflated toolbar layout, which the Toolbar contains.
        // The back and title views get modes 0 and 1.
        View backButton = toolbarView.findViewById(R.id.toolbarBackImage);
        backButton.setOnClickListener(new TroubleClickListener(this, 0));

        titleText.setOnClickListener(new TroubleClickListener(this,1));


        // Declared as TextView because only setText is used. The EditText casts below fit because
        // EditText extends TextView.
        TextView etFName;
        TextView etLName;
        TextView etPhone;
        TextView et1;
        TextView et2;
        TextView et3;

        final SharedPreferences settings = WebHelper.getPrefs(instance);
        etFName = (EditText) findViewById(R.id.etFName);
        etLName = (EditText) findViewById(R.id.etLName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        et1 = (EditText) findViewById(R.id.etContact1);
        et2 = (EditText) findViewById(R.id.etContact2);
        et3 = (EditText) findViewById(R.id.etContact3);

        etFName.setText(settings.getString("etFName", ""));
        etLName.setText(settings.getString("etLName", ""));
        etPhone.setText(settings.getString("etPhone", ""));
        // The contact fields use different preference keys from their view ids: etContact1 is
        // filled from etContactPhone1, and so on up to 3.
        et1.setText(settings.getString("etContactPhone1", ""));
        et2.setText(settings.getString("etContactPhone2", ""));
        et3.setText(settings.getString("etContactPhone3", ""));

        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new TroubleClickListener(this, 2));
    }


}
