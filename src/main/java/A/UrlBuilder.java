package A;

public final class UrlBuilder {
    /**
     * Joins two parts, e.g. a base URL and a file name.
     */
    public static String concat(String first, String second) {
        return first + second;
    }
}
