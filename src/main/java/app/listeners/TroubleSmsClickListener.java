/*
 * For code 0, shows a long toast saying SMS cannot be sent from this device so the distress button
 * is inactive; other codes do nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import alberen.maaleadummim.Trouble2Activity;

public final class TroubleSmsClickListener implements View.OnClickListener {
    public final int code;

    public TroubleSmsClickListener(int resultCode) {
        this.code = resultCode;
    }

    private final void doNothing(View v) {}

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0:
                // Trouble2Activity.instance must already be set when the click arrives, as it is
                // the toast's context.
                Toast.makeText(
                    Trouble2Activity.instance,
                    "לא ניתן לשלוח SMS ממכשיר זה, ולכן לחצן המצוקה אינו פעיל",
                    Toast.LENGTH_LONG
                ).show();
                return;
            default:
                return;
        }
    }
}
