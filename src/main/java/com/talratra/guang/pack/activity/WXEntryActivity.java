package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppFacade;
import unnamed.ServiceLocator;
import unnamed.WechatService;

/**
 * WeChat's callback page (the app's wxapi activities extend it): hands WeChat's answer (login or pay)
 * to the WeChat service with the scene of the request, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Scene of the last WeChat login request (set by the WeChat service before it sends the request). */
    public static int tempFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, AppFacade.getConfig().getWxAppId(), false).handleIntent(intent, this)) {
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
