package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Where a device id saved earlier under a channel key can be found again: the SDK's own store, then the
 * system settings (which outlive a reinstall). Each returns null when nothing is saved there.
 */
public final class IdProvider {
    private IdProvider() {
    }

    public static String queryId(Context context, String channelKey) {
        if (context == null || TextUtils.isEmpty(channelKey)) return null;
        return new FlagStore(context, StringCipher.encode("")).getString(channelKey);
    }

    public static String queryPrimary(Context context, String channelKey) {
        if (context == null || TextUtils.isEmpty(channelKey)) return null;
        try {
            return Settings.System.getString(context.getContentResolver(), channelKey);
        } catch (Exception e) {
            return null;
        }
    }

    public static String querySecondary(Context context, String channelKey) {
        if (context == null || TextUtils.isEmpty(channelKey)) return null;
        try {
            return Settings.Global.getString(context.getContentResolver(), channelKey);
        } catch (Exception e) {
            return null;
        }
    }
}
