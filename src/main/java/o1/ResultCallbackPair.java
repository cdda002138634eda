package o1;

/**
 * A registration's register and unregister sides.
 */
public final class ResultCallbackPair {
    public final ExecutionWrapper register;
    public final androidx.fragment.app.u_2 unregister;

    public ResultCallbackPair(ExecutionWrapper register, androidx.fragment.app.u_2 unregister) {
        this.register = register;
        this.unregister = unregister;
    }
}
