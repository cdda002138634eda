/*
 * Touch listener that decides which events to consume. Kind 0 swallows only move events and lets
 * taps through, while any other kind consumes every touch.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFilterListener implements View.OnTouchListener {
    public final int kind;
    public TouchFilterListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return event.getAction() == MotionEvent.ACTION_MOVE;
            default:
                return true;
        }
    }
}
