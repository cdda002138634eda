/*
 * Handles the buttons of the user details form: kinds 0 and 1 close it, any other kind saves the
 * details and moves on. Saving reads six fields, requires first name, last name and mobile phone,
 * and toasts for the first one left empty. Once valid, the values go to the shared preferences
 * that the submit task reads into the report, then MokedActivity is opened and this form closed.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import alberen.maaleadummim.MokedActivity;
import alberen.maaleadummim.MokedUserActivity;
import alberen.maaleadummim.R;

import a.WebHelper;

/**
 * Click handler for the MokedUserActivity submit and back buttons.
 */
public final class UserFormClickListener implements View.OnClickListener {

    public final int kind;
    public final MokedUserActivity activity;

    public UserFormClickListener(MokedUserActivity owner, int kind) {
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
                int code = MokedUserActivity.defaultValue;
                String fname = ((EditText)activity.findViewById(R.id.txtFname)).getText().toString();
                String lname = ((EditText)activity.findViewById(R.id.txtLname)).getText().toString();
                String phone = ((EditText)activity.findViewById(R.id.txtPhone)).getText().toString();
                String home = ((EditText)activity.findViewById(R.id.txtHome)).getText().toString();
                String street = ((EditText)activity.findViewById(R.id.txtStreet)).getText().toString();
                String email = ((EditText)activity.findViewById(R.id.txtEmail)).getText().toString();
                // Home, street and email may be empty and are then stored as empty strings.
                if (fname.length()==0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן שם פרטי", Toast.LENGTH_SHORT).show();
                } else if (lname.length()==0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן שם משפחה", Toast.LENGTH_SHORT).show();
                } else if (phone.length()==0) {
                    Toast.makeText(activity.getApplicationContext(), "אנא הזן טלפון נייד", Toast.LENGTH_SHORT).show();
                } else {

                    SharedPreferences p = WebHelper.getPrefs(activity.activity);
                    SharedPreferences.Editor editor = p.edit();
                    editor.putString("fname", fname);
                    editor.putString("lname", lname);
                    editor.putString("phone", phone);
                    editor.putString("home", home);
                    editor.putString("street", street);
                    editor.putString("email", email);
                    // commit finishes before MokedActivity starts, so the next screen and its
                    // submit task see the new values; home and street become the house_number and
                    // street fields of the report.
                    editor.commit();

                    Intent intent;
                    // The intent is built from activity.activity, the same object passed to
                    // WebHelper.getPrefs above.
                    intent = new Intent(activity.activity, MokedActivity.class);
                    activity.activity.startActivity(intent);
                    // Finishing after the start keeps the form off the back stack.
                    activity.finish();
                }
            }
        }
    }
}
