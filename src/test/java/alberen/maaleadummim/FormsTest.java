/*
 * Checks the three detail forms. Each pre-fills from the shared preferences, writes the typed
 * fields back under its own keys when its button is clicked, shows a confirmation toast and
 * finishes. A missing required field shows a toast instead, leaves the screen open and saves
 * nothing. The text and type helpers read and set EditText contents by view id.
 */
package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

public class FormsTest extends AppTest {
    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void personalDetailsShowWhatIsStoredAndSave() {
        // Stored values are shown when the screen opens; only the fields typed afterwards change
        // on save.
        prefs().edit().putString("fname", "דנה").putString("lname", "כהן").putString("phone", "0501234567").commit();
        SettingsActivity activity = start(SettingsActivity.class, new Intent());
        assertEquals("דנה", text(activity, R.id.txtFname));
        assertEquals("0501234567", text(activity, R.id.txtPhone));
        type(activity, R.id.txtLname, "לוי");
        type(activity, R.id.txtEmail, "dana@example.org");
        activity.findViewById(R.id.send).performClick();
        assertEquals("לוי", prefs().getString("lname", ""));
        assertEquals("dana@example.org", prefs().getString("email", ""));
        assertEquals("הפרטים עודכנו בהצלחה!", toast());
        // After saving, a toast confirms the update and the screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportersDetailsSaveAndOpenTheReport() {
        // The pre-filled house number is saved back unchanged, alongside the newly typed fields.
        prefs().edit().putString("home", "5").commit();
        MokedUserActivity activity = start(MokedUserActivity.class, new Intent());
        assertEquals("5", text(activity, R.id.txtHome));
        type(activity, R.id.txtFname, "דנה");
        type(activity, R.id.txtLname, "כהן");
        type(activity, R.id.txtPhone, "0501234567");
        type(activity, R.id.txtStreet, "הדקל");
        activity.findViewById(R.id.send).performClick();
        assertEquals("דנה", prefs().getString("fname", ""));
        assertEquals("הדקל", prefs().getString("street", ""));
        assertEquals("5", prefs().getString("home", ""));
        // Saving the reporter form forwards to MokedActivity and closes the form.
        assertEquals(MokedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emergencyContactsShowWhatIsStoredAndSave() {
        prefs().edit().putString("etContactPhone2", "0529999999").commit();
        TroubleActivity activity = start(TroubleActivity.class, new Intent());
        assertEquals("0529999999", text(activity, R.id.etContact2));
        type(activity, R.id.etFName, "דנה");
        type(activity, R.id.etLName, "כהן");
        type(activity, R.id.etPhone, "0501234567");
        type(activity, R.id.etContact1, "0521111111");
        activity.findViewById(R.id.saveBtn).performClick();
        assertEquals("כהן", prefs().getString("etLName", ""));
        assertEquals("0521111111", prefs().getString("etContactPhone1", ""));
        assertEquals("0529999999", prefs().getString("etContactPhone2", ""));
        // The untouched third contact is saved as an empty string rather than left absent. The
        // second contact keeps its pre-filled value.
        assertEquals("", prefs().getString("etContactPhone3", null));
        assertEquals("הפרטים נשמרו בהצלחה!", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingRequiredFieldIsReportedAndNothingIsSaved() {
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        type(settings, R.id.txtFname, "דנה");
        settings.findViewById(R.id.send).performClick();
        // Each form reports only the first missing required field. Here that is the last name on
        // the settings form, the mobile phone on the reporter form once both names are filled, and
        // the first name on the emergency form.
        assertEquals("אנא הזן שם משפחה", toast());
        assertFalse(settings.isFinishing());

        MokedUserActivity user = start(MokedUserActivity.class, new Intent());
        type(user, R.id.txtFname, "דנה");
        type(user, R.id.txtLname, "כהן");
        user.findViewById(R.id.send).performClick();
        assertEquals("אנא הזן טלפון נייד", toast());
        assertFalse(user.isFinishing());

        TroubleActivity trouble = start(TroubleActivity.class, new Intent());
        type(trouble, R.id.etLName, "כהן");
        trouble.findViewById(R.id.saveBtn).performClick();
        assertEquals("אנא הזן שם פרטי", toast());
        assertFalse(trouble.isFinishing());
        // None of the refused saves wrote a key, and these keys were never seeded in this test.
        assertFalse(prefs().contains("fname") || prefs().contains("lname") || prefs().contains("etLName"));
    }
}
