/*
 * Holds one listener registration's spec, listener holder and method key, and runs the spec's
 * register call against a client, passing the task on so that call can complete it.
 */
package o1;

import H1.TaskSource;

import l1.RegistrationSpec;

import n1.ApiClient;

/**
 * Runs a registration's register call for a client.
 */
public final class ExecutionWrapper {
    public final RegistrationSpec spec;
    public final ListenerHolder listenerHolder;
    public final int methodKey;

    public ExecutionWrapper(RegistrationSpec spec, ListenerHolder listenerHolder, int methodKey) {
        this.spec = spec;
        this.listenerHolder = listenerHolder;
        this.methodKey = methodKey;
    }

    public final void run(ApiClient client, TaskSource task) {
        spec.registerCall.run(client, task);
    }
}
