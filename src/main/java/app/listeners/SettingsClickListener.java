/*
 * Handles the settings screen buttons: kinds 0 and 1 close the screen, any other kind saves the
 * profile. Saving reads first name, last name, phone and email from the form, stops at the first
 * empty required field with a toast asking for it, and otherwise stores the four values in the
 * shared preferences, confirms with a toast and closes. The report submit task reads these same
 * keys, so edits here change later reports.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import alberen.maaleadummim.R;
import alberen.maaleadummim.SettingsActivity;

import a.WebHelper;

public final class SettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity owner, int kind) {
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
                int code = SettingsActivity.defaultValue;
                String fname = ((EditText)activity.findViewById(R.id.txtFname)).getText().toString();
                String lname = ((EditText)activity.findViewById(R.id.txtLname)).getText().toString();
                String phone = ((EditText)activity.findViewById(R.id.txtPhone)).getText().toString();
                String email = ((EditText)activity.findViewById(R.id.txtEmail)).getText().toString();
                // Email is optional; the checks run in form order, so only the first missing field
                // is reported.
                if (fname.length()==0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן שם פרטי", Toast.LENGTH_SHORT).show();
                } else if (lname.length()==0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן שם משפחה", Toast.LENGTH_SHORT).show();
                } else if (phone.length()==0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן טלפון", Toast.LENGTH_SHORT).show();
                } else {

                    SharedPreferences p = WebHelper.getPrefs(activity.activity);
                    SharedPreferences.Editor editor = p.edit();
                    editor.putString("fname", fname);
                    editor.putString("lname", lname);
                    editor.putString("phone", phone);
                    editor.putString("email", email);
                    // commit writes synchronously before the toast and finish; home and street are
                    // not touched here and keep their stored values.
                    editor.commit();

                    Toast.makeText(activity.getApplicationContext(), "הפרטים עודכנו בהצלחה!", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        }
    }
}
