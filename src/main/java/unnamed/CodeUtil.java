package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encryption of the device values the SDK sends in plain request fields: AES with this helper's own key, as
 * Base64 text (Convert uses the request key). A value that cannot be encrypted comes back as null.
 */
public final class CodeUtil {
    private CodeUtil() {
    }

    public static String encrypt(String plain) {
        if (plain == null) return null;
        byte[] out = AesUtils.encrypt(plain.getBytes(StandardCharsets.UTF_8),
                StringCipher.encode("").getBytes(StandardCharsets.UTF_8));
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
