package androidx.lifecycle;

/**
 * An observable value with a version: c counts the active observers, d is set while that count
 * is being changed.
 */
public final class z_2 {
    public int c;
    public boolean d;
    public final Object value;
    public final int version;

    public z_2(Object value) {
        this.value = value;
        this.version = 0;
    }

    /**
     * Gives the value to an active observer that has not seen this version yet.
     */
    public final void c(y_2 wrapper) {
        if (!wrapper.e || !wrapper.e() || wrapper.f >= this.version) {
            return;
        }
        wrapper.f = this.version;
        wrapper.d.setVisible((Boolean) this.value);
    }
}
