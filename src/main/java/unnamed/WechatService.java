package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** WeChat sign-in and pay of the SDK. */
public interface WechatService extends FunctionBase {
    void requestLogin(Context activity, int scene, WechatCallback callback);

    void removeListener(WechatCallback listener);

    void handleResponse(int scene, BaseResp response);

    void dispatchResult(int scene, Document document);

    void requestPay(Context activity, String orderInfo, OrderCallback callback);
}
