/*
 * Holds an integer kind for a dialog click callback; onClick switches on it, but every value
 * reaches an empty default, so a click does nothing.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    private final void noOpDialogFirst(DialogInterface dialog, int which) {}

    private final void noOpDialogSecond(DialogInterface dialog, int which) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default:

        }
    }
}
