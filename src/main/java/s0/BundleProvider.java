package s0;

import android.os.Bundle;

/**
 * Supplies a Bundle of saved state when its owner saves its state.
 */
public interface BundleProvider {
    Bundle a();
}
