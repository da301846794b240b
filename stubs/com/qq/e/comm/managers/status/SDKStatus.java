// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.comm.managers.status;

/** SDK status. */
public final class SDKStatus {
    private SDKStatus() {
    }

    /** No downloadable plugin is loaded. */
    public static String getPluginVersion() {
        return "";
    }
}
