// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a remote sign-in/payment service: only the members this app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * No WeChat app on this host. Sign-in is answered as when the user approves: a SendAuth.Resp
 * (errCode 0, fresh one-time code) is delivered by starting the app's .wxapi.WXEntryActivity; payment
 * is answered with a PayResp "user cancelled" to .wxapi.WXPayEntryActivity. handleIntent reads the
 * answer back out of the Intent and calls the handler's onResp.
 */
final class LocalWXAPI implements IWXAPI {

    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    private final Context context;
    private volatile String appId;

    LocalWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String id) {
        if (id != null) {
            appId = id;
        }
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            Bundle extras = new Bundle();
            extras.putInt(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
            extras.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            extras.putString(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
            extras.putString(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
            return deliver(".wxapi.WXEntryActivity", extras);
        }
        if (req instanceof PayReq) {
            Bundle extras = new Bundle();
            extras.putInt(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            extras.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            return deliver(".wxapi.WXPayEntryActivity", extras);
        }
        // nothing on this host can serve other requests (e.g. opening a mini program)
        return false;
    }

    private boolean deliver(String activitySuffix, Bundle extras) {
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + activitySuffix);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }
}
