/*
 * Pairs the register wrapper of one registration with the call that removes it; ResultWrapper runs
 * only the register side.
 */
package o1;

/**
 * A registration's register and unregister sides.
 */
public final class ResultCallbackPair {
    public final ExecutionWrapper register;
    public final UnregisterCall unregister;

    public ResultCallbackPair(ExecutionWrapper register, UnregisterCall unregister) {
        this.register = register;
        this.unregister = unregister;
    }
}
