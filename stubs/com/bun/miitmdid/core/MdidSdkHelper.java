// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device-id service: only the members this app calls; answers that no id is available.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/** This host has no device-id service: the listener hears "unsupported" with no supplier. */
public class MdidSdkHelper {

    /** Error code for "this device does not support the id service". */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
