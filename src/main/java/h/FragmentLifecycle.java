package h;

import androidx.lifecycle.m_2;

/**
 * The lifecycle of an activity's fragments: the last event dispatched to them.
 */
public final class FragmentLifecycle {
    public m_2 event;

    public final void d(m_2 event) {
        this.event = event;
    }
}
