/*
 * Runs the distress screen. Each resume looks up the device location, and the screen can send an
 * alert request to the city server or SMS messages. requestLocation asks for fine-location
 * permission with code 255, registers GPS or network updates, and passes any last known fix to an
 * AlertTask. sendSms asks for SMS permission with code 254. onRequestPermissionsResult picks up
 * the matching step once a request is granted. The fix, the location text and the current activity
 * are kept in public fields.
 */
package alberen.maaleadummim;

import A1.AccessibilityBridge;

import app.listeners.AlertTask;
import app.listeners.DialogClickListener;
import app.listeners.LocationDialogListener;
import app.listeners.Trouble2ClickListener;
import app.listeners.TroubleSmsClickListener;

import a.WebHelper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Trouble2Activity extends HostContext implements LocationListener {

    /**
     * Read by sendAlert for the lat and lon parameters; both are sent empty while it is null.
     */
    public Location lastLocation;
    /**
     * Static and starts empty. requestLocation sets it to a fixed fallback text whenever no fix is
     * found, and sendAlert sends it as the location parameter.
     */
    public static String locationText = "";
    public AccessibilityBridge progressDialog;
    public static Trouble2Activity instance;
    /**
     * Cleared only when requestLocation finds both GPS and network providers disabled, and only
     * that case shows the settings dialog.
     */
    public Boolean locationEnabled;

    /**
     * Without SEND_SMS permission this asks for it with code 254 and returns false without
     * sending. A later grant for that code runs sendAlert, not this method, so nothing is texted
     * until a caller calls again.
     */
    public static Boolean sendSms(Trouble2Activity activity, String smsto, String message, String message2) {

        if (activity.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.SEND_SMS},254);
            return false;
        }
        else
        {
            SmsManager smsMgr = SmsManager.getDefault();
            // Both messages share one broadcast PendingIntent for the SMS_SENT action. Newer
            // Android versions require a mutability flag, which FLAG_IMMUTABLE supplies.
            PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0,
                    new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
            smsMgr.sendTextMessage(smsto, null, message, sentPI, null);
            // The second text goes out only when message2 is not empty. message2 must not be null,
            // since equals is called on it.
            if (!message2.equals(""))
                smsMgr.sendTextMessage(smsto, null, message2, sentPI, null);

        }
        return true;
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for code 99 repeats the location lookup, whatever resultCode says.
        if(requestCode==99)
            requestLocation();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.trouble2_layout);
        // Set before the loading view is built, since its constructor is given this field. The
        // view then starts hidden.
        Trouble2Activity.instance = this;
        this.progressDialog = new AccessibilityBridge(Trouble2Activity.instance, "שולח אות מצוקה...");
        RelativeLayout fr = (RelativeLayout) this.findViewById(R.id.mainLayout);
        fr.addView(this.progressDialog.view);
        this.progressDialog.setVisible(false);

        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());


        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_layout, null);
        toolbar.addView(toolbarView);

        TextView titleText = (TextView) toolbarView.findViewById(R.id.toolbarTitle);
        titleText.setText("לחצן מצוקה");

        View backButton = toolbar.findViewById(R.id.toolbarBackImage);
        Button nextButton = (Button) toolbar.findViewById(R.id.toolbarForwardImage);
        nextButton.setVisibility(View.VISIBLE);
        // The forward, back and title views share Trouble2ClickListener and differ only by mode,
        // 0, 1 and 2.
        nextButton.setOnClickListener(new Trouble2ClickListener(this, 0));
        backButton.setOnClickListener(new Trouble2ClickListener(this, 1));

        titleText.setOnClickListener(new Trouble2ClickListener(this,2));

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denied location request (255) is dropped with no message. A denied SMS request (254)
        // shows a toast.
        if (requestCode == 255) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        } else if (requestCode == 254) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendAlert();
            } else {
                Toast.makeText(Trouble2Activity.instance, "לא ניתן לשלוח הודעה על מיקומך", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the updates that requestLocation registers; onResume asks for them again.
        ((LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a missing permission or disabled providers prompt
        // again each time.
        requestLocation();
        Button phoneButton = (Button) findViewById(R.id.callBtn);
        phoneButton.setOnClickListener(new Trouble2ClickListener(this, 3));

        PackageManager pm = this.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // On devices without telephony, this second setOnClickListener replaces the mode 3
            // listener with TroubleSmsClickListener mode 0.
            phoneButton.setOnClickListener(new TroubleSmsClickListener(0));
        }
    }

    public final void sendAlert() {
        final SharedPreferences settings = WebHelper.getPrefs(instance);
        // This AlertTask takes the activity in its constructor and a URL string as its argument.
        // The one in requestLocation gets a Location instead.
        AlertTask alertTask = new AlertTask(this);
        // The values are URL-encoded; without a fix the coordinates are sent empty.
        String lat = lastLocation == null ? "" : "" + lastLocation.getLatitude();
        String lon = lastLocation == null ? "" : "" + lastLocation.getLongitude();
        // The name parameter joins first and last name with a space. The preference keys are the
        // ones TroubleActivity's form reads.
        alertTask.execute("https://www.city.example/app/alert.php?name="+Uri.encode(settings.getString("etFName","")+" "+settings.getString("etLName",""))+"&phone="+Uri.encode(settings.getString("etPhone",""))+"&location="+Uri.encode(locationText)+"&lat="+lat+"&lon="+lon);
    }

    public final void requestLocation() {

        // Starts true so that only the both-providers-off branch can clear it. When permission is
        // missing it stays true, and no settings dialog appears.
        locationEnabled = true;
        // the last known location is looked up again on every request
        lastLocation = null;
        // Without permission only the request is made, and the method falls through to the no-fix
        // branch that sets the fallback text. A grant for code 255 then calls this method again.
        if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 255);
        else {


            try {
                LocationManager lm = (LocationManager) Trouble2Activity.instance.getApplicationContext().getSystemService(LOCATION_SERVICE);

                boolean gps_enabled;
                boolean network_enabled;

                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!gps_enabled && !network_enabled) {

                    locationEnabled = false;
                } else {
                    //locationMode has already reported enabled
                    if (gps_enabled) {
                        // Updates are requested with a minimum interval of 10 ms and a minimum
                        // distance of 1 m, with this activity as the listener.
                        lm.requestLocationUpdates(lm.GPS_PROVIDER, 10, 1, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        lastLocation = lm.getLastKnownLocation(lm.GPS_PROVIDER);
                    }
                    // The network provider is used only when GPS is off or has no last known fix,
                    // so GPS wins when both have one.
                    if (network_enabled & lastLocation == null) {
                        lm.requestLocationUpdates(lm.NETWORK_PROVIDER, 10, 1, this);
                        Log.d("Network", "Network");
                        lastLocation = lm.getLastKnownLocation(lm.NETWORK_PROVIDER);
                    }

                }

            } catch (Exception ex) {
                // A failure such as a SecurityException is only printed. lastLocation keeps
                // whatever was already found, and the branch below still runs.
                ex.printStackTrace();
            }
        }
        if (lastLocation!=null)
        {
            AlertTask alertTask = new AlertTask();
            alertTask.activity = this;
            // This AlertTask gets the activity through its field and the fix as its execute
            // argument.
            alertTask.execute(lastLocation);
        }else
        {
            if (!locationEnabled)
            {
                // The positive button goes to LocationDialogListener mode 1 and the negative
                // button to DialogClickListener mode 0.
                new AlertDialog.Builder(Trouble2Activity.instance)
                        .setTitle("לא ניתן לאתר את מיקומך")
                        .setMessage("כדי שנוכל לאתר את מיקומך, אנא הפעל את שירותי המיקום.")
                        .setPositiveButton("הגדרות שרותי המיקום", new LocationDialogListener(this,1))
                        .setNegativeButton("סגור",new DialogClickListener(0))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            locationText = "לא ידוע";
        }
    }
    /**
     * Walks up from v and turns off child and padding clipping on each ViewGroup that has a
     * parent. It stops at a view with no parent, leaving that view unchanged, or when the parent
     * is not a View.
     */
    public void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup)v).setClipChildren(false);
            ((ViewGroup)v).setClipToPadding(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }



    /**
     * Fixes delivered here are not stored; lastLocation changes only inside requestLocation.
     */
    @Override
    public final void onLocationChanged(Location location) {

    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public final void onProviderEnabled(String s) {

    }

    @Override
    public final void onProviderDisabled(String s) {

    }


}
