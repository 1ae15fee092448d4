// Stand-in for the IM SDK (io.rong.*): writes and reads a possibly null Parcelable (a Uri in the
// message classes) in a Parcel: a presence flag, then the value.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeParcelable(value, 0);
        }
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        if (in.readInt() == 1) {
            return type.cast(in.readParcelable(type.getClassLoader()));
        }
        return null;
    }
}
