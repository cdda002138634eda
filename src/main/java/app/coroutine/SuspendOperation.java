package app.coroutine;

import B2.BaseContinuation;

/**
 * A call that may suspend; it is run again through continuation when resumed.
 */
public interface SuspendOperation {
    Object execute(Object argument, BaseContinuation continuation);
}
