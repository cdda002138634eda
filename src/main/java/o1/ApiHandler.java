package o1;

import H1.TaskSource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

import n1.ApiClient;

/**
 * Runs a client's queued calls on its looper; message 8 carries a ScheduledMessage.
 */
public final class ApiHandler implements Handler.Callback {
    public final AtomicInteger sequence = new AtomicInteger();
    public final Handler handler;

    public ApiHandler(Looper looper) {
        this.handler = new Handler(looper, this);
    }

    /**
     * Nothing to prepare: the task is completed by the call itself.
     */
    public final void prepareTask(TaskSource task, int methodKey, ApiClient client) {
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 8:
                ((ScheduledMessage) message.obj).run();
                return true;
            default:
                return false;
        }
    }
}
