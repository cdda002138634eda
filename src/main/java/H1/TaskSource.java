package H1;

/**
 * The outcome of an asynchronous call: a result or an exception, once complete.
 */
public final class TaskSource {
    public boolean complete;
    public Object result;
    public Exception exception;

    public final void setResult(Object result) {
        this.result = result;
        this.complete = true;
    }

    public final void setException(Exception exception) {
        this.exception = exception;
        this.complete = true;
    }
}
