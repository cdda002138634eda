/*
 * Declares b(Class) and j(Class, ModelExtras), each returning O_2.
 */
package androidx.lifecycle;

import k0.ModelExtras;

public interface S_2 {
    O_2 b(Class modelClass);

    O_2 j(Class modelClass, ModelExtras extras);
}
