package core;

/**
 * A common base; only its type is used.
 */
public abstract class BaseType {}
