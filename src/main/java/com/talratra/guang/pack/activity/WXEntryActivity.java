package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppFacade;
import unnamed.ServiceLocator;
import unnamed.WechatService;

/**
 * Base of the app's wxapi activities: WeChat opens them with its answer (sign-in or pay), which goes to the SDK's
 * WeChat service for the scene the request was made from ({@link #tempFrom}); then the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** The scene of the last WeChat request. */
    public static int tempFrom;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppFacade.getConfig().getWxAppId(), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatService service = ServiceLocator.getService(WechatService.class);
        if (service != null) {
            service.handleResponse(tempFrom, resp);
        }
        finish();
    }
}
