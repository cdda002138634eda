package n1;

/**
 * The options of an API that takes none.
 */
public final class DefaultClientOptions implements ClientOptions {
    public static final DefaultClientOptions instance = new DefaultClientOptions();
}
