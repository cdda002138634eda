package v1;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
    /**
     * Writes 0 for null, else 1 followed by the object.
     */
    public static void writeTyped(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
