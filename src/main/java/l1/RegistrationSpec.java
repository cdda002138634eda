package l1;

import A1.UpdateRegistration;

import M0.RequestUpdatesCall;

/**
 * What a listener registration runs, what undoes it, and the listener it concerns.
 */
public final class RegistrationSpec {
    public RequestUpdatesCall registerCall;
    public UpdateRegistration unregisterCall;
    public Object listenerHolder;
    public int methodKey;
}
