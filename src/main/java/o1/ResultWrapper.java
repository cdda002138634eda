/*
 * Binds a registration pair to its task, so that a queued message can later run the register side
 * against the client it carries.
 */
package o1;

import H1.TaskSource;

import n1.ApiClient;

/**
 * Runs the registration and reports to its task.
 */
public final class ResultWrapper {
    public final ResultCallbackPair pair;
    public final TaskSource task;

    public ResultWrapper(ResultCallbackPair pair, TaskSource task) {
        this.pair = pair;
        this.task = task;
    }

    public final void run(ApiClient client) {
        pair.register.run(client, task);
    }
}
