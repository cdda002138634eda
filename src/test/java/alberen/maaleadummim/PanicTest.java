/*
 * Tests the distress screen. From stored emergency details and a last-known GPS fix, it resolves a
 * location text, posts an alert to the stub server and texts the stored contacts, asking for the
 * SMS permission first when it is missing. The @Before hook grants fine location, enables
 * telephony, sets a fix at fixed coordinates, and stores contacts 1 and 3. Each test starts from
 * that device state and changes one thing.
 */
package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.StubServer;

public class PanicTest extends AppTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    @Before
    public void deviceWithAFix() {
        // Clearing the last sent message means any message seen later was sent during this test.
        sms().clearLastSentTextMessageParams();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.777);
        fix.setLongitude(35.298);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        prefs().edit().putString("etFName", "דנה").putString("etLName", "כהן").putString("etPhone", "0501234567")
                .putString("etContactPhone1", "0521111111").putString("etContactPhone3", "0523333333").commit();
    }

    @Test
    public void theCallButtonAlertsTheTownAndTextsTheContacts() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        // A name containing an ampersand checks that the alert's name field receives it unaltered,
        // joined with the last name.
        prefs().edit().putString("etFName", "דנה & רון").commit();
        Trouble2Activity activity = start(Trouble2Activity.class, new Intent());
        // locationText is a static field filled from the fix when the screen starts, and the
        // posted alert carries the same text.
        assertEquals("דרך קדם 5, מעלה אדומים", Trouble2Activity.locationText);
        // Counting the kept alerts before the press makes the check independent of what the server
        // already holds.
        int before = StubServer.kept("alerts").size();
        activity.findViewById(R.id.callBtn).performClick();
        // The click's work is posted, so the looper is idled before the server and SMS state are
        // read.
        idle();
        List<JSONObject> alerts = StubServer.kept("alerts");
        assertEquals(before + 1, alerts.size());
        JSONObject alert = alerts.get(before);
        assertEquals("דנה & רון כהן", alert.getString("name"));
        assertEquals("0501234567", alert.getString("phone"));
        assertEquals("דרך קדם 5, מעלה אדומים", alert.getString("location"));
        assertEquals("31.777", alert.getString("lat"));
        assertEquals("35.298", alert.getString("lon"));
        // Only the last SMS is visible: it goes to contact 3 and carries the coordinates.
        assertEquals("0523333333", sms().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("נ.צ.: 31.777,35.298", sms().getLastSentTextMessageParams().getText());
        assertEquals("אות המצוקה נשלח", toast());
    }

    @Test
    public void theSmsPermissionIsAskedForAndAGrantSends() {
        Trouble2Activity activity = start(Trouble2Activity.class, new Intent());
        activity.findViewById(R.id.callBtn).performClick();
        idle();
        // Without SEND_SMS, the click requests it with code 254 and sends nothing yet.
        assertEquals(254, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(sms().getLastSentTextMessageParams());

        // A denial (-1) only shows a toast. After the grant, a 0 result sends to the contacts.
        activity.onRequestPermissionsResult(254, new String[]{Manifest.permission.SEND_SMS}, new int[]{-1});
        assertEquals("לא ניתן לשלוח הודעה על מיקומך", toast());

        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        activity.onRequestPermissionsResult(254, new String[]{Manifest.permission.SEND_SMS}, new int[]{0});
        idle();
        assertEquals("0523333333", sms().getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void withoutAFixAGrantSendsTheAlertWithoutCoordinates() throws Exception {
        // With no fix, the location text is unknown and lat is empty. The SMS then carries a
        // sentence with the name and the unknown location instead of coordinates.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Trouble2Activity activity = start(Trouble2Activity.class, new Intent());
        activity.findViewById(R.id.callBtn).performClick();
        idle();
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        activity.onRequestPermissionsResult(254, new String[]{Manifest.permission.SEND_SMS}, new int[]{0});
        idle();
        List<JSONObject> alerts = StubServer.kept("alerts");
        assertEquals("לא ידוע", alerts.get(alerts.size() - 1).getString("location"));
        assertEquals("", alerts.get(alerts.size() - 1).getString("lat"));
        assertEquals("דנה כהן לחץ/ה על לחצן המצוקה. מיקום: לא ידוע", sms().getLastSentTextMessageParams().getText());
    }

    @Test
    public void locationUpdatesStopWhileTheScreenIsAway() {
        // Location updates are registered while the screen is resumed, removed on pause, and
        // registered again on resume.
        ActivityController<Trouble2Activity> controller = Robolectric.buildActivity(Trouble2Activity.class, new Intent()).setup();
        ShadowLocationManager locationManager = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        assertFalse(locationManager.getLocationUpdateListeners().isEmpty());
        controller.pause();
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertFalse(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withLocationOffTheDialogOffersTheSettings() {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, a dialog appears on start. Its positive
        // button opens location source settings for a result, and the location text stays unknown.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Trouble2Activity activity = start(Trouble2Activity.class, new Intent());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("לא ניתן לאתר את מיקומך", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals("לא ידוע", Trouble2Activity.locationText);
    }

    @Test
    public void withoutTelephonyTheButtonOnlyExplains() {
        // Without telephony the button only shows an explanatory toast. The forward toolbar image
        // opens TroubleActivity and closes this screen.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        Trouble2Activity activity = start(Trouble2Activity.class, new Intent());
        activity.findViewById(R.id.callBtn).performClick();
        assertEquals("לא ניתן לשלוח SMS ממכשיר זה, ולכן לחצן המצוקה אינו פעיל", toast());

        activity.findViewById(R.id.toolbarForwardImage).performClick();
        assertEquals(TroubleActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
