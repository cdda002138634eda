package o1;

import n1.ApiClient;

/**
 * A call queued on a client's handler, with the sequence it was queued under.
 */
public final class ScheduledMessage {
    public final ResultWrapper wrapper;
    public final int sequence;
    public final ApiClient client;

    public ScheduledMessage(ResultWrapper wrapper, int sequence, ApiClient client) {
        this.wrapper = wrapper;
        this.sequence = sequence;
        this.client = client;
    }

    public final void run() {
        wrapper.run(client);
    }
}
