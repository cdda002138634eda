package A1;

import n1.ApiClient;

/**
 * One listener's registration for location updates.
 */
public final class UpdateRegistration {
    public ApiClient client;
    public boolean active;
    public o1.ListenerHolder listenerHolder;
}
