package n1;

/**
 * Names an API that a client is built for.
 */
public final class ApiDescriptor {
    public final String name;

    public ApiDescriptor(String name) {
        this.name = name;
    }
}
