/*
 * Loads one template feed ad through the Baidu SDK's BaiduNativeManager, keeps the first response
 * it returns and later adds that response's view to the container. loadAd sends the request, and
 * onNativeLoad stores the first response, reports its price, attaches the interaction, dislike and
 * close listeners and then starts rendering. A successful render is passed on as onAdLoaded, while
 * no fill, load failure, an empty list or a failed render is reported as an error and then
 * finishLoad is called. showAd, getBiddingAd and loadAdObject all work on the stored
 * expressResponse, and the shared closed flag lets onAdClosed reach the listener at most once per
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度feed广告对象
 */
public class BaiduExpressFeedAd extends BiddingAdLoader2 {
    /**
     * 模板样式为宽幅
     */
    private static final int STYLE_TYPE_WIDE = 41;
    /**
     * 百度原生广告管理器
     */
    private final BaiduNativeManager nativeManager;
    /**
     * 百度模板广告响应
     */
    private ExpressResponse expressResponse;
    /**
     * 广告是否已关闭
     */
    private boolean closed = false;

    /**
     * All arguments go to BiddingAdLoader2 first, and placementId is read only after that
     * constructor has run, so the manager uses its value at that moment; this one manager serves
     * every loadAd call on the instance.
     */
    public BaiduExpressFeedAd(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem,
                       AdListener3 listener, AdContainer container, String adUnitId) {
        super(context, request, configItem, listener, container, adUnitId);
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    /**
     * Returns the stored response, which stays null until onNativeLoad receives a non-empty list;
     * the failure callbacks never clear it, so after a failed reload it still holds the previous
     * response.
     */
    @Override
    public Object getBiddingAd() {
        long currentTimeMillis = System.currentTimeMillis();
        ExpressResponse expressResponse1 = expressResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747735044950L) {
            System.out.println(l + "");
        }
        return expressResponse1;
    }

    /**
     * Adds no rule of its own and returns whatever the superclass decides.
     */
    @Override
    public boolean isBiddingSupported() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean b = super.isBiddingSupported();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747735044950L) {
            System.out.println(l + "");
        }
        return b;
    }

    /**
     * Shows the ad only when a response is stored and the SDK reports it available, and a
     * container view and an ad view both exist; either failed check reports code -100 and returns
     * without touching any view.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            // 广告不可用
            notifyError(-100, StringCipher.encode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1747735044950L) {
                System.out.println(l + "");
            }
            return;
        }
        // The SDK may return no view even for an available response, so the result is checked
        // together with the container below.
        View expressAdView = expressResponse.getExpressAdView();
        if (adContainer.getContainerView() == null || expressAdView == null) {
            // 容器或广告视图为空
            notifyError(-100, StringCipher.encode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1747735044950L) {
                System.out.println(l + "");
            }
            return;
        }

        // Wide style 41 uses three quarters of the screen width with integer math, for example
        // 1080 * 3 / 4 = 810 px; every other style fills the parent width. Height always wraps the
        // content.
        ViewGroup.LayoutParams layoutParams;
        if (expressResponse.getStyleType() == STYLE_TYPE_WIDE) {
            // 宽幅样式宽度取屏幕宽度的3/4
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The activity passed to this call is bound before the view is attached. ViewGroup.addView
        // throws IllegalStateException if the view already has a parent, so showAd should run once
        // per loaded response.
        expressResponse.bindInteractionActivity(activity);
        adContainer.getContainerView().addView(expressAdView, layoutParams);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747735044950L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reads a named field out of the stored response by reflection. Any failure of that lookup,
     * including when no response is stored, reaches the caller through the declared Throwable.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Object object = ReflectUtils.reflect(expressResponse).field(StringCipher.encode("")).get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747735044950L) {
            System.out.println(l + "");
        }
        return object;
    }

    /**
     * 执行广告加载
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request parameters come from the superclass builder, so every load uses that shared
        // configuration.
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is read from the global config on each load, so a changed config takes
        // effect on the next request.
        nativeManager.setAppSid(AppFacade.getConfig().getAppSid());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int i, String s, ExpressResponse expressResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                // 错误详情
                String detail = i + StringCipher.encode("") + s;
                AdLogger.logDebug(adUnitId, StringCipher.encode("") + detail);
                // 上报失败信息
                reportError(detail);
                finishLoad();
                long l1 = System.currentTimeMillis() - currentTimeMillis;
                if (l1 > 1747735044949L) {
                    System.out.println(l1 + "");
                }
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(adUnitId, StringCipher.encode(""));
                // A null or empty list counts as a failed load and is reported before finishLoad,
                // so the caller is never left waiting.
                if (list == null || list.size() == 0) {
                    reportError(StringCipher.encode(""));
                    finishLoad();
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1747735044949L) {
                        System.out.println(l + "");
                    }
                    return;
                }
                // Only the first response is kept and any others in the list are dropped; from
                // here on the other public methods see this response.
                expressResponse = list.get(0);
                // 上报竞价信息
                reportBiddingPrice(expressResponse.getPECPM(), expressResponse.getECPMLevel());

                // The listeners and the render call act on this local reference, so they stay on
                // the response that arrived in this callback even if the field is replaced by a
                // later load.
                ExpressResponse loadedResponse = expressResponse;
                loadedResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logDebug(adUnitId, StringCipher.encode(""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044948L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logDebug(adUnitId, StringCipher.encode(""));
                        if (listener != null) {
                            listener.onAdExposed();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044948L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String s, int i) {
                        long currentTimeMillis = System.currentTimeMillis();
                        String detail = i + StringCipher.encode("") + s;
                        AdLogger.logDebug(adUnitId, StringCipher.encode("") + detail);
                        reportError(detail);
                        finishLoad();
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044948L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logDebug(adUnitId, StringCipher.encode("") + width + StringCipher.encode("") + height);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044948L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logDebug(adUnitId, StringCipher.encode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044948L) {
                            System.out.println(l + "");
                        }
                    }
                });

                // Of the dislike callbacks, only a chosen dislike item ends the ad; opening or
                // closing the window is just logged.
                loadedResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                    @Override
                    public void onDislikeWindowShow() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(adUnitId, StringCipher.encode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044949L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onDislikeItemClick(String s) {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(adUnitId, StringCipher.encode("") + s);
                        // 回调关闭
                        if (listener != null && !closed) {
                            listener.onAdClosed();
                            closed = true;
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044949L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onDislikeWindowClose() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(adUnitId, StringCipher.encode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044949L) {
                            System.out.println(l + "");
                        }
                    }

                });

                // All three listeners are attached before the render call that follows, so the
                // render success and failure callbacks above reach this loader.
                loadedResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse expressResponse) {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(adUnitId, StringCipher.encode(""));
                        // 回调关闭
                        if (listener != null && !closed) {
                            listener.onAdClosed();
                            closed = true;
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1747735044949L) {
                            System.out.println(l + "");
                        }
                    }
                });


                // 调起广告渲染
                loadedResponse.render();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747735044949L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onNativeFail(int reasonCode, String message, ExpressResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                // 错误详情
                String detail = reasonCode + StringCipher.encode("") + message;
                AdLogger.logDebug(adUnitId, StringCipher.encode("") + detail);
                reportError(detail);
                finishLoad();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747735044949L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(adUnitId, StringCipher.encode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747735044949L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(adUnitId, StringCipher.encode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747735044949L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(adUnitId, StringCipher.encode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747735044949L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747735044950L) {
            System.out.println(l + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.FEED;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747735044950L) {
            System.out.println(l + "");
        }
        return adSourceType;
    }
}
