/*
 * Declares a single method, a, that returns ModelExtras.
 */
package androidx.lifecycle;

import k0.ModelExtras;

public interface i {
    ModelExtras a();
}
