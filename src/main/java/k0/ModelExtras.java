package k0;

/**
 * Extras a view model is created with; only its type is used.
 */
public abstract class ModelExtras {}
