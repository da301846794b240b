package unnamed;

import com.blankj.utilcode.util.EncryptUtils;

/** Digest of a name sent to an ad platform instead of the name itself (lower-case MD5 hex). */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String hash(String value) {
        if (value == null) {
            return "";
        }
        return EncryptUtils.encryptMD5ToString(value).toLowerCase();
    }
}
