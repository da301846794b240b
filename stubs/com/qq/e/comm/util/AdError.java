// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.comm.util;

/** A load or play failure: code and message. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
