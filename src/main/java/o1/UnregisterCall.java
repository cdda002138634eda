package androidx.fragment.app;

import l1.RegistrationSpec;

/**
 * What removes a registration: its spec and the listener's key.
 */
public final class u_2 {
    public final RegistrationSpec spec;
    public final o1.i key;

    public u_2(RegistrationSpec spec, o1.i key) {
        this.spec = spec;
        this.key = key;
    }
}
