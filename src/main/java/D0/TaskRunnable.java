package D0;

import alberen.maaleadummim.MainActivity;

/**
 * A delayed task whose action is picked by kind. Kind 4 ends MainActivity's window for the second
 * back press.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((MainActivity) target).backPressedOnce = false;
                return;
            default:
                return;
        }
    }
}
