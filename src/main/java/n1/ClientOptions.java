package n1;

/**
 * Options a client is built with.
 */
public interface ClientOptions {}
