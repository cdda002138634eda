/*
 * Shows a report form whose six fields (first name, last name, phone, home, street and email) are
 * pre-filled from the "k8DB" preferences file. The toolbar's back image, the toolbar title and the
 * send button all route to UserFormClickListener, which tells them apart by kinds 0, 1 and 2.
 */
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
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MokedUserActivity extends HostContext {
    public MokedUserActivity activity;
    public static final int defaultValue = 0;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moked_user);
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_form, null);
        toolbar.addView(toolbarView);
        TextView textView = (TextView) toolbarView.findViewById(R.id.toolbarTitle);
        textView.setText("דיווח למוקד");
        toolbar.findViewById(R.id.toolbarBackImage).setOnClickListener(new UserFormClickListener(this, 0));
        textView.setOnClickListener(new UserFormClickListener(this, 1));
        // Assigned after the toolbar listeners are created. Those listeners receive this directly
        // rather than reading the field.
        this.activity = this;
        // Mode 0 is MODE_PRIVATE. Unlike the other screens, which use WebHelper.getPrefs, this
        // opens the file by name. Any key not yet saved fills its field with an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("k8DB", 0);
        ((EditText) findViewById(R.id.txtFname)).setText(sharedPreferences.getString("fname", ""));
        ((EditText) findViewById(R.id.txtLname)).setText(sharedPreferences.getString("lname", ""));
        ((EditText) findViewById(R.id.txtPhone)).setText(sharedPreferences.getString("phone", ""));
        ((EditText) findViewById(R.id.txtHome)).setText(sharedPreferences.getString("home", ""));
        ((EditText) findViewById(R.id.txtStreet)).setText(sharedPreferences.getString("street", ""));
        ((EditText) findViewById(R.id.txtEmail)).setText(sharedPreferences.getString("email", ""));
        // Attached after the fields are filled, so a send tap sees the saved values unless the
        // user has edited them.
        findViewById(R.id.send).setOnClickListener(new UserFormClickListener(this, 2));
    }
}
