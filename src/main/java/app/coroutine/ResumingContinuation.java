/*
 * Resumes a SuspendOperation. invokeSuspend stores the incoming result, flags label and re-enters
 * target.execute with null and itself as the continuation.
 */
package app.coroutine;

import B2.BaseContinuation;

public final class ResumingContinuation extends BaseContinuation {
    public SuspendOperation delegate;
    public int label;
    public Object result;
    public final SuspendOperation target;

    public ResumingContinuation(SuspendOperation target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // OR-ing label with MIN_VALUE sets only the top bit, so a label of 1 becomes 0x80000001
        // and its low bits stay readable.
        this.result = result;
        // mark the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.target.execute(null, this);
    }
}
