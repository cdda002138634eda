package androidx.lifecycle;

/**
 * Lifecycle events that the activities dispatch.
 */
public enum m_2 {
    ON_STOP
}
