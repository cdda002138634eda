package o1;

import l1.RegistrationSpec;

/**
 * What removes a registration: its spec and the listener's key.
 */
public final class UnregisterCall {
    public final RegistrationSpec spec;
    public final ListenerKey key;

    public UnregisterCall(RegistrationSpec spec, ListenerKey key) {
        this.spec = spec;
        this.key = key;
    }
}
