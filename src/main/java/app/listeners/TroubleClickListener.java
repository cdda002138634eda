/*
 * Serves TroubleActivity's buttons. The save path reads the form fields and stops at the first
 * empty required one; otherwise it commits all six values to the shared preferences and closes the
 * screen.
 */
package app.listeners;

import a.WebHelper;

import alberen.maaleadummim.R;
import alberen.maaleadummim.TroubleActivity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * kind 0 and 1 close the screen. Any other value validates the emergency details and saves them.
 */
public final class TroubleClickListener implements View.OnClickListener {

    public final int kind;
    public final TroubleActivity activity;

    public TroubleClickListener(TroubleActivity owner, int kind) {
        this.kind = kind;
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.finish();
                break;
            default: {
                // The three required fields are read by id before validation; the contact fields
                // are read only when saving.
                String fname = ((EditText) activity.findViewById(R.id.etFName)).getText().toString();
                String lname = ((EditText) activity.findViewById(R.id.etLName)).getText().toString();
                String phone = ((EditText) activity.findViewById(R.id.etPhone)).getText().toString();
                // Required fields are checked in order and only the first missing one is reported.
                // The contact phones may be empty.
                if (fname.length() == 0) {
                    // Example: an empty first name with both other fields filled shows only this
                    // toast, and the screen stays open.
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן שם פרטי", Toast.LENGTH_SHORT).show();
                } else if (lname.length() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן שם משפחה", Toast.LENGTH_SHORT).show();
                } else if (phone.length() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן טלפון", Toast.LENGTH_SHORT).show();
                } else {
                    // Saved under the keys TroubleActivity fills its fields from.
                    SharedPreferences.Editor editor = WebHelper.getPrefs(activity).edit();
                    // AlertTask later reads etFName, etLName and etContactPhone1 to 3 from the
                    // same preferences to build and address the alert text.
                    editor.putString("etFName", fname);
                    editor.putString("etLName", lname);
                    editor.putString("etPhone", phone);
                    // Contact phones are stored as typed, empty ones included; AlertTask skips an
                    // empty one when texting.
                    editor.putString("etContactPhone1", ((EditText) activity.findViewById(R.id.etContact1)).getText().toString());
                    editor.putString("etContactPhone2", ((EditText) activity.findViewById(R.id.etContact2)).getText().toString());
                    editor.putString("etContactPhone3", ((EditText) activity.findViewById(R.id.etContact3)).getText().toString());
                    // commit writes synchronously, so the values are stored before the toast and
                    // finish.
                    editor.commit();
                    Toast.makeText(activity.getApplicationContext(), "הפרטים נשמרו בהצלחה!", Toast.LENGTH_SHORT).show();
                    // The screen closes only after a successful save.
                    activity.finish();
                }
            }
        }
    }
}
