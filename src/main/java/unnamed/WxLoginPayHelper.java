/*
 * Connects the app to the WeChat SDK for login and payment. A login registers its callback in one
 * of two lists chosen by scene. It then ends in one of three ways: it replays the stored user info
 * if the user is already logged in, it dispatches a failure document if WeChat is missing, or it
 * sends a SendAuth request. Login results reach the dispatcher for that scene through
 * dispatchResult, and SDK responses arrive through handleResponse. A payment parses the order JSON
 * and keeps a single pending payCallback, which handleResponse consumes and clears when a pay
 * response arrives.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.pack.activity.WXEntryActivity;
import com.talratra.guang.pack.bean.AppWXPayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信登录和支付帮助类 (通过持有微信API处理登录和支付。)
 */
public class WxLoginPayHelper extends BaseSdk implements WechatService {

    /**
     * Callbacks for logins whose scene is not 1; scene 1 callbacks go to tempListeners instead.
     */
    private final List<WechatCallback> listeners = new ArrayList<>();
    private final List<WechatCallback> tempListeners = new ArrayList<>();
    private CallbackRegistry listenerRegistry = new CallbackRegistry();
    /**
     * The dispatcher is built with these same list and registry instances, so callbacks added
     * later by requestLogin are visible to it without further wiring.
     */
    private final CallbackDispatcher responseDispatcher = new CallbackDispatcher(listeners, tempListeners, listenerRegistry);

    /**
     * The single pending payment callback, or null when no payment is waiting; a second requestPay
     * before a response arrives replaces it.
     */
    private OrderCallback payCallback;

    /**
     * @param accessScene 接入点
     * @return accessScene 为 1 时返回 1，否则返回 2
     */
    public static int toSceneType(int accessScene) {
        long startTime = System.currentTimeMillis();
        // Only 1 maps to 1; every other value, for example 0 or 3, maps to 2.
        int sceneType = accessScene == 1 ? 1 : 2;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1747735046639L) {
            System.out.println(executionTime + "");
        }
        return sceneType;
    }

    /**
     * 把已有的用户信息作为登录结果分发
     * @param scene    接入点 场景
     * @param userInfo 已登录的用户信息
     */
    private void sendUserInfo(int scene, UserInfo userInfo) {
        long startTime = startTime =System.currentTimeMillis();
        Document userDocument = new Document();
        // Count 0 marks a successful result, in contrast to the -1 that requestLogin and
        // dispatchResult set on failure documents.
        userDocument.setCount(0);
        Document.Attributes attributes = new Document.Attributes();
        // Profile fields go into the nested attributes (sex as rank, avatar URL as summary, WeChat
        // name), while the token and IDs go on the document itself.
        attributes.setRank(userInfo.getSex());
        attributes.setSummary(userInfo.getHeadImgUrl());
        attributes.setName(userInfo.getWeixinName());
        //设置对象属性
        userDocument.setAttributes(attributes);
        userDocument.setTitle(userInfo.getAccessToken());
        userDocument.setLabel(userInfo.getWeixinUnionId());
        userDocument.setSummary(userInfo.getWeixinOpenId());
        userDocument.setEnabled(true);

        AdLogger.log(null, StringDecoder.decode(""));

        // The cached login goes through the same scene dispatcher as any other result, so the
        // callback registered in requestLogin receives it.
        dispatchResult(scene, userDocument);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1747735046639L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 请求登录
     * @param scene 接入点 场景，为 1 时回调加入临时列表
     * @param callback wx 的登录回调
     */
    @Override
    public void requestLogin(Context activity, int scene, WechatCallback callback) {
        long startTime = startTime =System.currentTimeMillis();
        // The callback is registered before any branch, so it is already in place when the
        // cached-user or not-installed paths dispatch a result right away.
        if (scene == 1) {
            tempListeners.add(callback);
        } else {
            listeners.add(callback);
        }

        UserDataApi userDataApi = ServiceLocator.getService(UserDataApi.class);
        // When a user is logged in but getUserInfo returns null, the method falls through to the
        // install check and the SDK login.
        if (userDataApi.isLoggedIn()){
            UserInfo userInfo = userDataApi.getUserInfo();
            if (userInfo!=null){
                sendUserInfo(scene , userInfo);
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1747735046639L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
        }

        // When WeChat is not installed, a failure document with count -1 is dispatched at once and
        // no request is sent.
        if (!AppHelper.isAppInstalled(activity, StringDecoder.decode(""))) {
            Document userDocument = new Document();
            userDocument.setCount(-1);
            userDocument.setAuthor(StringDecoder.decode(""));

            AdLogger.log(null, userDocument.getAuthor());

            dispatchResult(scene, userDocument);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1747735046639L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        // The true argument turns on the SDK's app signature check for this API instance.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, AppFacade.getConfig().getWxAppId(), true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringDecoder.decode("");
        req.state = StringDecoder.decode("");
        wxapi.sendReq(req);
        // The scene is stored in a static field of WXEntryActivity after the auth request is sent.
        WXEntryActivity.tempFrom = scene;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1747735046639L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 删除微信回调监听器
     * @param listener 微信回调
     */
    @Override
    public void removeListener(WechatCallback listener) {
        long startTime = startTime =System.currentTimeMillis();
        // Only the registry is updated; the callback is not removed from listeners or
        // tempListeners here.
        listenerRegistry.unregister(listener);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1747735046639L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 通知监听者。支付响应交给支付回调，其余响应按场景分发。
     * @param scene 场景
     * @param response 微信响应
     */
    @Override
    public void handleResponse(int scene, BaseResp response) {
        long startTime = startTime =System.currentTimeMillis();
        // Only a pay response with a pending callback takes this branch; a pay response with no
        // pending callback falls through to the scene dispatcher below.
        if (response.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payCallback != null) {
            int code = 3;
            String msg = StringDecoder.decode("");
            // Error codes map as OK to 0, user cancel to 1, common error to 2, and sent-failed or
            // any unlisted code to 3; for example, ERR_USER_CANCEL results in onFailure(1, msg).
            switch (response.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    code = 0;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    code = 1;
                    msg = StringDecoder.decode("");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    code = 2;
                    msg = StringDecoder.decode("");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                default:
                    code = 3;
                    // The SDK's own errStr is used when it is non-empty; otherwise a fixed message
                    // is used.
                    msg = (response.errStr == null || "".equals(response.errStr)) ? StringDecoder.decode("") : response.errStr;
                    break;
            }
            if (code == 0) {
                payCallback.onSuccess();
            } else {
                payCallback.onFailure(code, msg);
            }
            // Cleared so that a later pay response cannot call the same callback a second time.
            payCallback = null;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1747735046639L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        // Every response that is not a handled payment goes to the handler for its scene.
        responseDispatcher.getHandler(scene).onResp(response);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1747735046639L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 调度结果
     * @param scene 场景
     * @param document 结果，为 null 时生成失败结果
     */
    @Override
    public void dispatchResult(int scene, Document document) {
        long startTime = startTime =System.currentTimeMillis();
        // A null document becomes a failure document with count -1, so handlers always receive a
        // non-null result.
        if (document == null) {
            document = new Document();
            document.setCount(-1);
            document.setAuthor(StringDecoder.decode(""));
        }

        responseDispatcher.getHandler(scene).onResult(document);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1747735046639L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 请求支付
     * @param orderInfo 订单 JSON
     * @param callback 支付回调
     */
    @Override
    public void requestPay(Context activity, String orderInfo, OrderCallback callback) {
        long startTime = startTime =System.currentTimeMillis();
        //字符串转对象
        AppWXPayBean appPayBean = JSON.parseObject(orderInfo,AppWXPayBean.class);

        // A missing WeChat app fails the payment with code 2 and returns before payCallback is
        // stored.
        if (!AppHelper.isAppInstalled(activity, StringDecoder.decode(""))) {
            callback.onFailure(2, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1747735046639L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        // The app id comes from the order rather than from the app config, and the signature check
        // is off for this instance.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, appPayBean.appid, false);
        // Payment needs the installed WeChat to support at least PAY_SUPPORTED_SDK_INT; otherwise
        // the callback fails with code 2 and nothing is stored.
        if (wxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            // Stored before sendReq so that handleResponse can find the callback once WeChat
            // replies.
            payCallback = callback;
            //调起微信支付
            PayReq req = new PayReq();
            req.appId = appPayBean.appid;
            req.partnerId = appPayBean.partnerId;
            req.prepayId = appPayBean.prepayId;
            // The SDK's packageValue is filled from the order's replacePackage field.
            req.packageValue = appPayBean.replacePackage;
            req.nonceStr = appPayBean.nonceStr;
            req.timeStamp = appPayBean.timestamp;
            req.sign = appPayBean.sign;
            // When sendReq returns false, no response will follow, so the payment fails at once
            // with code 3 and the pending callback is cleared.
            if (!wxapi.sendReq(req)) {
                payCallback.onFailure(3, StringDecoder.decode(""));
                payCallback = null;
            }
        } else {
            //微信版本不支持支付
            callback.onFailure(2, StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1747735046639L) {
            System.out.println(executionTime + "");
        }
    }
}
