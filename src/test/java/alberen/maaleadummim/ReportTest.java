/*
 * Exercises the report screen, MokedActivity, in Robolectric. It covers a location fix filling the
 * address, a refused location permission, and photos from the camera and the gallery filling the
 * image slots. It also covers submits that reach the server and close the screen, and submits that
 * fail and keep the screen open. Shared helpers perform each step the way the screen expects it:
 * permissions granted before start, a photo button tapped and a dialog choice made, and the camera
 * file or gallery ClipData handed back as an activity result. Posted reports and uploaded files
 * are checked through what StubServer has kept, comparing counts taken before and after a send.
 * Two tests change the expected secret through a system property and clear it in finally.
 */
package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class ReportTest extends AppTest {
    /**
     * FileProvider keeps its roots in a static cache, which would otherwise hold the files
     * folder of an earlier test.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection and cleared before
        // every test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Grants fine and coarse location and the camera at application level, so the screen's checks
     * pass without a request. Tests that skip this see the screen ask, as the refused-permission
     * test does.
     */
    static void grantLocation() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    /**
     * Creates the parent folders first, because the Pictures or cache folder may not exist yet.
     */
    static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 20x10 PNG, so the screen can decode it into an ImageView and an upload
            // carries non-empty bytes.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps a photo button and the dialog's choice: 0 the camera, 1 the gallery.
     */
    static Intent choose(MokedActivity activity, int button, int choice) {
        activity.findViewById(button).performClick();
        // Items are clicked by index. The screen then starts its camera or gallery intent for a
        // result, which is returned so the caller can answer it.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Takes a photo with the camera into the FileProvider's content URI that takePhoto asks for.
     */
    static Uri cameraPhoto(MokedActivity activity, int button) throws Exception {
        Intent camera = choose(activity, button, 0);
        // The camera intent carries the content URI that the photo must be written to.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The PNG goes in the external Pictures folder under the URI's last path segment, which is
        // the file the screen reads back after the result.
        png(new File(activity.getExternalFilesDir("Pictures"), output.getLastPathSegment()));
        // -1 is Activity.RESULT_OK. No data intent is passed, because the photo was written to
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, -1, null);
        return output;
    }

    static void galleryResult(MokedActivity activity, Intent chooser, Uri... uris) {
        Intent result = new Intent();
        // The first URI starts the ClipData and each further one is added as an item, so passing
        // the same URI twice gives two items. An empty uris array would throw on uris[0].
        result.setClipData(ClipData.newRawUri("", uris[0]));
        for (int i = 1; i < uris.length; i++) {
            result.getClipData().addItem(new ClipData.Item(uris[i]));
        }
        shadowOf(activity).receiveResult(chooser, -1, result);
    }

    /**
     * Fills the address, house number and details, and taps send.
     */
    static void fillAndSend(MokedActivity activity) {
        FormsTest.type(activity, R.id.edtAddress, "הדקל 12");
        FormsTest.type(activity, R.id.edtHouseNumber, "12");
        FormsTest.type(activity, R.id.edtDetails, "פנס רחוב שבור");
        // Street and photos are left empty, so the send depends only on the address, house number
        // and details typed above.
        activity.findViewById(R.id.send).performClick();
        idle();
    }

    /**
     * Tests that a location fix fills the address fields.
     */
    @Test
    public void aFixFillsTheAddressFromTheGeocoderUntilTheScreenCloses() {
        grantLocation();
        // The controller is kept so the test can later drive pause, stop and destroy itself.
        ActivityController<MokedActivity> controller = Robolectric.buildActivity(MokedActivity.class, new Intent()).setup();
        idle();
        MokedActivity activity = controller.get();
        // A fresh network fix at these coordinates. The reverse lookup answers with the address
        // the server holds nearest to them.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.7726);
        fix.setLongitude(35.3058);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        // The address field shows the road and house number followed by the town.
        assertEquals("הדקל 12, מעלה אדומים", FormsTest.text(activity, R.id.edtAddress));
        // The fields are asserted as they are filled: cityName holds the road, areaName the town,
        // and street the house number.
        assertEquals("הדקל", activity.cityName);
        assertEquals("מעלה אדומים", activity.areaName);
        assertEquals("12", activity.street);
        // A delta of 0 demands the exact latitude of the fix.
        assertEquals(31.7726, activity.latitude, 0);
        controller.pause().stop().destroy();
        // After destroy, no location update listener may remain registered with the
        // LocationManager.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aRefusedLocationPermissionIsToldOf() {
        MokedActivity activity = start(MokedActivity.class, new Intent());
        // Without grantLocation the screen requests permission at start, with request code 225.
        assertEquals(225, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, which the screen must answer with its
        // cannot-locate toast.
        activity.onRequestPermissionsResult(225, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals("לא ניתן לאתר את מיקומך", toast());
    }

    @Test
    public void cameraAndGalleryFillTheSlotsUntilNoneIsLeft() throws Exception {
        grantLocation();
        MokedActivity activity = start(MokedActivity.class, new Intent());
        // The camera photo goes into the first slot under the URI the screen asked for.
        Uri output = cameraPhoto(activity, R.id.btnImage1);
        assertEquals(output, activity.image1Uri);
        // A drawable on image1 shows the photo was decoded and displayed, not only stored.
        assertNotNull(shadowOf(activity.<android.widget.ImageView>findViewById(R.id.image1).getDrawable()));

        Uri picked = Uri.fromFile(png(new File(activity.getCacheDir(), "picked.png")));
        // The gallery returns two items for one button. image2Uri takes the picked file, and the
        // screen then reports that no slot is free for another image.
        galleryResult(activity, choose(activity, R.id.btnImage2, 1), picked, picked);
        assertEquals(picked, activity.image2Uri);
        assertEquals("אין מקום פנוי לתמונה נוספת.", toast());
    }

    @Test
    public void aSubmitReachesTheServerAndClosesWithTheCallNumber() throws Exception {
        grantLocation();
        // Prefilled name, phone and a stored street with id 102, so the street field and the
        // posted street id come from preferences rather than from typing.
        prefs().edit().putString("fname", "דנה").putString("phone", "0501234567")
                .putString("mokedStreet2", "הדקל").putInt("mokedStreet2Id", 102).commit();
        MokedActivity activity = start(MokedActivity.class, new Intent());
        assertEquals("הדקל", FormsTest.text(activity, R.id.edtStreet));
        cameraPhoto(activity, R.id.btnImage1);
        Uri picked = Uri.fromFile(png(new File(activity.getCacheDir(), "report.png")));
        // The camera fills slot 1 and the gallery fills slots 2 to 4, so all four event_image keys
        // are expected in the report.
        for (int button : new int[]{R.id.btnImage2, R.id.btnImage3, R.id.btnImage4}) {
            galleryResult(activity, choose(activity, button, 1), picked);
        }
        FormsTest.type(activity, R.id.edtHouseNumber, "12");
        FormsTest.type(activity, R.id.edtDetails, "פנס רחוב שבור");
        // Kept reports accumulate across tests, so the check compares against a count taken just
        // before the send.
        int before = StubServer.kept("reports").size();
        activity.findViewById(R.id.send).performClick();
        idle();

        List<JSONObject> reports = StubServer.kept("reports");
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals(before + 1, reports.size());
        assertEquals("דנה", report.getString("first_name"));
        // The int id 102 from preferences is posted as the string "102".
        assertEquals("102", report.getString("event_street_id"));
        assertEquals("12", report.getString("event_house_number"));
        assertEquals("פנס רחוב שבור", report.getString("event_description"));
        for (String key : new String[]{"event_image_1", "event_image_2", "event_image_3", "event_image_4"}) {
            String image = report.getString(key);
            // Each image value ends in the uploaded file's name. That file must exist on the
            // server side with bytes in it.
            File upload = StubServer.upload(image.substring(image.lastIndexOf('/') + 1));
            assertTrue(Files.readAllBytes(upload.toPath()).length > 0);
        }
        // The success toast quotes the call number that the server returned, read back here from
        // the kept report.
        assertEquals("פניתך נשלחה בהצלחה, מספר הפניה שלך הוא: " + report.getInt("call_number"), toast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Tests that a submit without details posts nothing.
     */
    @Test
    public void aSubmitWithoutDetailsPostsNothing() throws Exception {
        MokedActivity activity = start(MokedActivity.class, new Intent());
        FormsTest.type(activity, R.id.edtAddress, "הדקל 12");
        FormsTest.type(activity, R.id.edtHouseNumber, "12");
        int before = StubServer.kept("reports").size();
        activity.findViewById(R.id.send).performClick();
        idle();
        // The missing-details toast is shown and no report is kept, so the check runs before any
        // post.
        assertEquals("יש להזין את פרטי הדיווח", toast());
        assertEquals(before, StubServer.kept("reports").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedReportShowsTheErrorAndKeepsTheScreen() {
        // The server is made to expect a different secret, so the screen's report is refused with
        // an error status.
        System.setProperty("stubs.residentialSecret", "another-secret");
        try {
            MokedActivity activity = start(MokedActivity.class, new Intent());
            fillAndSend(activity);
            assertEquals("התרחשה שגיאה, אנא נסה שנית מאוחר יותר", toast());
            assertFalse(activity.isFinishing());
            // The loading flag must be reset after a failure, otherwise a second send would
            // presumably be blocked.
            assertFalse(activity.loading);
        } finally {
            System.clearProperty("stubs.residentialSecret");
        }
    }

    @Test
    public void aFailedUploadFailsTheReportAndKeepsTheScreen() throws Exception {
        MokedActivity activity = start(MokedActivity.class, new Intent());
        Uri photo = Uri.fromFile(png(new File(activity.getCacheDir(), "photo.png")));
        // The upload server refuses a file without a name.
        assertThrows(IOException.class, () -> MokedActivity.uploadImage(activity, photo, ""));
        // The picked file is deleted after selection, so reading it for upload at send time fails.
        // The report is then never posted, and the progress view and loading flag are reset.
        File gone = png(new File(activity.getCacheDir(), "gone.png"));
        galleryResult(activity, choose(activity, R.id.btnImage1, 1), Uri.fromFile(gone));
        gone.delete();
        int before = StubServer.kept("reports").size();
        fillAndSend(activity);
        assertEquals("התרחשה שגיאה, אנא נסה שנית מאוחר יותר", toast());
        assertEquals(before, StubServer.kept("reports").size());
        assertEquals(View.GONE, activity.progressDialog.view.getVisibility());
        assertFalse(activity.loading);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theStreetFieldOpensThePickerAndShowsItsChoice() {
        // Location is not granted here, and the controller is kept so the test can pause and
        // resume the screen.
        ActivityController<MokedActivity> controller = Robolectric.buildActivity(MokedActivity.class, new Intent()).setup();
        MokedActivity activity = controller.get();
        // Tapping the street field opens the street picker instead of taking typed text.
        activity.findViewById(R.id.edtStreet).performClick();
        Intent picker = nextStarted();
        assertEquals(StreetActivity.class.getName(), picker.getComponent().getClassName());
        // Stands in for the picker's choice. Pausing and resuming makes the screen read it back
        // into the street field.
        prefs().edit().putString("mokedStreet2", "הגפן").commit();
        controller.pause().resume();
        assertEquals("הגפן", FormsTest.text(activity, R.id.edtStreet));

        // The menu button opens the user details screen and finishes the report screen.
        activity.findViewById(R.id.menuButton).performClick();
        assertEquals(MokedUserActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
