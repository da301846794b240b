package unnamed;

import android.content.Context;
import android.os.Build;

/** Device identity checks of the id SDKs. */
public final class DeviceIds {
    private DeviceIds() {
    }

    /** The id of the device hardware as the system reports it (its Android id). */
    public static String getHardwareId(Context context) {
        return DeviceInfo2.getAndroidId(context);
    }

    /** Whether the device comes from the maker whose id service the SDK asks. */
    public static boolean isManufacturerMatchAlt() {
        return StringDecoder.encode("").equalsIgnoreCase(Build.MANUFACTURER);
    }
}
