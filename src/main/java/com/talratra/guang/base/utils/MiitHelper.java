package com.talratra.guang.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's OAID through the MSA id SDK: the id goes to {@link ErrorListener#onId}, or, when the device
 * has no id service or gives no id, the SDK's code goes to {@link ErrorListener#onState}.
 */
public class MiitHelper implements IIdentifierListener {
    private final ErrorListener listener;
    private Integer initCode;
    private boolean failedEarly;

    public interface ErrorListener {
        void onId(@NonNull String deviceId);

        void onState(int errorCode);
    }

    public MiitHelper(ErrorListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        int code = MdidSdkHelper.InitSdk(context, false, this);
        synchronized (this) {
            initCode = code;
            if (!failedEarly) return;
        }
        if (listener != null) listener.onState(code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        String oaid = supplier != null ? supplier.getOAID() : null;
        if (listener == null) return;
        if (isSupport && !TextUtils.isEmpty(oaid)) {
            listener.onId(oaid);
            return;
        }
        synchronized (this) {
            // the SDK may answer before InitSdk has returned its code: report once the code is known
            if (initCode == null) {
                failedEarly = true;
                return;
            }
        }
        listener.onState(initCode);
    }
}
