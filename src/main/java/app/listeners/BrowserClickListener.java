package app.listeners;

import android.view.View;

import alberen.maaleadummim.BrowserActivity;

public final class BrowserClickListener implements View.OnClickListener {
    public final int kind;
    public final BrowserActivity activity;
    public BrowserClickListener(BrowserActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Every kind, 0 or any other, goes back or finishes the activity. The kind value does not
        // change behaviour.
        switch (kind) {
            case 0: activity.goBackOrFinish(); break;
            default: activity.goBackOrFinish(); break;
        }
    }
}
