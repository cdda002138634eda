/*
 * Dispatches clicks on the MokedActivity form by kind. Kind 0 opens MokedUserActivity and closes
 * the form, and kinds 1 and 2 close it. Kinds 3 to 6 mark one of four image slots and open the
 * image-source dialog. Kind 7 opens the street picker, and every other kind submits the form.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import alberen.maaleadummim.MokedActivity;
import alberen.maaleadummim.MokedUserActivity;
import alberen.maaleadummim.StreetActivity;

public final class MokedMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MokedActivity activity;
    public MokedMenuClickListener(MokedActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MokedActivity mokedActivity = this.activity;
                Intent intent = new Intent(mokedActivity.activity, MokedUserActivity.class);
                // The new screen is started before finish, so MokedUserActivity replaces the form.
                mokedActivity.activity.startActivity(intent);
                mokedActivity.finish();
                return;
            }
            case 1: {
                this.activity.finish();
                return;
            }
            case 2: {
                this.activity.finish();
                return;
            }
            case 3: {
                // Cases 3 to 6 each leave exactly one of the four pendingImage flags true, e.g.
                // case 3 leaves only pendingImage1 set, which marks slot 1 for the next chosen
                // image.
                this.activity.pendingImage1 = true;
                this.activity.pendingImage2 = false;
                this.activity.pendingImage3 = false;
                this.activity.pendingImage4 = false;
                this.activity.showImageSourceDialog();
                return;
            }
            case 4: {
                this.activity.pendingImage1 = false;
                this.activity.pendingImage2 = true;
                this.activity.pendingImage3 = false;
                this.activity.pendingImage4 = false;
                this.activity.showImageSourceDialog();
                return;
            }
            case 5: {
                this.activity.pendingImage1 = false;
                this.activity.pendingImage2 = false;
                this.activity.pendingImage3 = true;
                this.activity.pendingImage4 = false;
                this.activity.showImageSourceDialog();
                return;
            }
            case 6: {
                this.activity.pendingImage1 = false;
                this.activity.pendingImage2 = false;
                this.activity.pendingImage3 = false;
                this.activity.pendingImage4 = true;
                this.activity.showImageSourceDialog();
                return;
            }
            case 7: {
                MokedActivity mokedActivity = this.activity;
                Intent intent = new Intent(mokedActivity.activity, StreetActivity.class);
                // "mokedStreet2" is the same preferences key that SelectionClickListener uses to
                // store the chosen street's name.
                intent.putExtra("field", "mokedStreet2");
                mokedActivity.activity.startActivity(intent);
                return;
            }
            default: {
                int i = MokedActivity.NONE;
                // Any kind above 7, or below 0, submits the form.
                activity.submitForm();
                return;
            }
        }
    }
}
