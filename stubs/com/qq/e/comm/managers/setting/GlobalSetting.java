// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/** Process-wide privacy settings the app hands to the SDK. */
public final class GlobalSetting {
    private static volatile boolean agreePrivacyStrategy;
    private static volatile boolean enableCollectAppInstallStatus = true;
    private static final Map<String, Boolean> CONV_OPTIMIZE_INFO = new HashMap<>();
    private static final Map<String, Boolean> AGREE_READ_PRIVACY_INFO = new HashMap<>();

    private GlobalSetting() {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static synchronized void setConvOptimizeInfo(Map<String, Boolean> info) {
        CONV_OPTIMIZE_INFO.clear();
        if (info != null) {
            CONV_OPTIMIZE_INFO.putAll(info);
        }
    }

    public static synchronized void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        AGREE_READ_PRIVACY_INFO.clear();
        if (info != null) {
            AGREE_READ_PRIVACY_INFO.putAll(info);
        }
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }
}
