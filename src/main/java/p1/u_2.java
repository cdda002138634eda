package p1;

public final class u_2 {
    /**
     * Throws a NullPointerException with the given message when value is null.
     */
    public static void h(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
