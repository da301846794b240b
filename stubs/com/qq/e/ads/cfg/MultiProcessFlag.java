// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.ads.cfg;

/** Whether the app runs ads in several processes. */
public final class MultiProcessFlag {
    private static volatile boolean multiProcess;

    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean enabled) {
        multiProcess = enabled;
    }
}
