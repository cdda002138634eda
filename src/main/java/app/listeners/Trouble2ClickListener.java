/*
 * Routes clicks on the Trouble2Activity screen by the integer passed in: 0 opens TroubleActivity,
 * 1 and 2 close the screen, and any other value sends the alert.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import alberen.maaleadummim.Trouble2Activity;
import alberen.maaleadummim.TroubleActivity;

/**
 * Click handler for the Trouble2Activity buttons.
 */
public final class Trouble2ClickListener implements View.OnClickListener {

    /**
     * Only used to choose the branch in onClick.
     */
    public final int resultCode;
    public final Trouble2Activity activity;

    public Trouble2ClickListener(Trouble2Activity activity, int resultCode) {
        this.resultCode = resultCode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (resultCode) {
            case 0: {
                Trouble2Activity me = activity;
                Context ctx = me.getApplicationContext();
                Intent intent = new Intent(ctx, TroubleActivity.class);
                // Finishing after the start removes this screen from the back stack, so going back
                // from TroubleActivity does not return here.
                me.startActivity(intent);
                me.finish();
                break;
            }
            case 1:
                activity.finish();
                break;
            case 2:
                activity.finish();
                break;
            default:
                activity.sendAlert();
        }
    }
}
