package app.listeners;

import alberen.maaleadummim.MokedActivity;

/**
 * Holds nothing but a final reference to the MokedActivity given at construction.
 */
public final class MokedActivityHolder {
    public final MokedActivity activity;

    public MokedActivityHolder(MokedActivity activity) {
        this.activity = activity;
    }
}
