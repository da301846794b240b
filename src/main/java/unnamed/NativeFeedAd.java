/*
 * Adapts a NativeResponse feed ad to the AdData2 base. The getters read title, description, icon,
 * brand and logo straight from the response, and getImageUrls builds a cached image list.
 * bindClickViews registers the views with the response and turns its exposure and click callbacks
 * into reportExposure and reportClick on the base. bindView uses reflection to decide whether to
 * bind packageView itself.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.talratra.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAd extends AdData2<NativeResponse>{
    /**
     * Field initialisers run after the super constructor, so this copies whatever the base
     * constructor left in data.
     */
    private final NativeResponse response = data;
    /**
     * Filled lazily by getImageUrls and never reset, so it reflects the response as it was at the
     * first call.
     */
    private List<String> imageUrls;

    @Override
    public void bindView(@NonNull ViewGroup nativeView,@NonNull View packageView) {
        long startTime = System.currentTimeMillis();
        boolean methodDeclared = false;
        // 反射检查基类是否声明了指定方法
        try {
            AdData2.class.getDeclaredMethod(StringCipher.encode(""), ViewGroup.class, List.class);
            methodDeclared = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // getDeclaredMethod sees only methods declared on AdData2 itself, not inherited ones. If
        // the lookup succeeds nothing is bound here. If it fails, the stack trace is printed and
        // packageView alone is registered as the single click view, with nativeView as the
        // container.
        if (!methodDeclared) {
            AdLogger.log(null, StringCipher.encode(""));
            List<View> views = new ArrayList<>();
            views.add(packageView);
            bindClickViews(nativeView, views);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
    }

    public NativeFeedAd(NativeResponse response, AdListener3 listener) {
        super(response, listener);
    }

    /**
     * Static accessor that returns the stored response typed as Object; the exposure callback
     * casts it back to NativeResponse.
     */
    public static Object unwrapResponse(NativeFeedAd dataInstance) {
        long startTime = System.currentTimeMillis();
        Object object = dataInstance.response;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    @Override
    public String getLogoUrl() {
        long startTime = System.currentTimeMillis();
        String baiduLogoUrl = response.getBaiduLogoUrl();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return baiduLogoUrl;
    }

    @Override
    public View getLogoView() {
        long startTime = System.currentTimeMillis();
        // Always returns null; this source offers its logo only as a URL and as a resource id.
        View object = null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    @Override
    public List<String> getImageUrls() {
        long startTime = System.currentTimeMillis();
        List<String> object;
        // A single main image wins: when getImageUrl is non-empty only it is used, and otherwise
        // the multi-picture list is copied. For example, one main image plus three multi-pictures
        // yields a one-element list. If both are missing, an empty list is cached, so later calls
        // return it without querying the response again.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(response.getImageUrl())) {
                imageUrls.add(response.getImageUrl());
            } else if (response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 0) {
                imageUrls.addAll(response.getMultiPicUrls());
            }
        }
        object = imageUrls;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    @Override
    public String getBrandName() {
        long startTime = System.currentTimeMillis();
        String brandName = response.getBrandName();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return brandName;
    }

    @Override
    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String desc = response.getDesc();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return desc;
    }

    @Override
    public String getIconUrl() {
        long startTime = System.currentTimeMillis();
        String iconUrl = response.getIconUrl();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return iconUrl;
    }

    @Override
    public void onAdAttached() {
        long interval = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - interval;
        if (timeCost > 1747735044936L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String title = response.getTitle();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return title;
    }

    @Override
    public String getButtonText() {
        long startTime = System.currentTimeMillis();
        // Picks the download label when isDownloadAd is true and the detail label otherwise, then
        // reads it from the application's resources.
        int resId = isDownloadAd() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        String string = AppFacade.getApplication().getResources().getString(resId);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    @Override
    public void bindClickViews(@NonNull ViewGroup listenerView,@NonNull List<View> clickViews) {
        ViewGroup targetView = listenerView;
        long startTime = System.currentTimeMillis();
        // Returns without registering anything when the response is null or there are no click
        // views, so no exposure or click is reported for this ad.
        if (response == null || clickViews == null || clickViews.size() <= 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735044936L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 未传入容器时，取第一个点击视图或其父视图
        if (listenerView == null) {
            View firstView = clickViews.get(0);
            if (firstView instanceof ViewGroup) {
                targetView = (ViewGroup) firstView;
            } else if (firstView.getParent() != null) {
                targetView = (ViewGroup) firstView.getParent();
            }
        }
        // An effectively-final copy, so the anonymous listener can capture the chosen container
        // for recordImpression.
        final ViewGroup exposureView = targetView;
        // clickViews is passed for both view-list parameters.
        response.registerViewForInteraction(targetView, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                long callbackStart = System.currentTimeMillis();
                AdLogger.log(null, StringCipher.encode(""));
                ((NativeResponse) unwrapResponse(NativeFeedAd.this)).recordImpression(exposureView);
                NativeFeedAd.this.reportExposure();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1747735044936L) {
                    System.out.println(callbackElapsed + "");
                }
            }

            @Override
            public void onADExposureFailed(int i) {
                long callbackStart = System.currentTimeMillis();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1747735044936L) {
                    System.out.println(callbackElapsed + "");
                }
            }

            @Override
            public void onADStatusChanged() {
                long callbackStart = System.currentTimeMillis();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1747735044936L) {
                    System.out.println(callbackElapsed + "");
                }
            }

            @Override
            public void onAdClick() {
                long callbackStart = System.currentTimeMillis();
                AdLogger.log(null, StringCipher.encode(""));
                // Each onAdClick reports one click to the base; onAdUnionClick reports nothing.
                NativeFeedAd.this.reportClick();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1747735044936L) {
                    System.out.println(callbackElapsed + "");
                }
            }

            @Override
            public void onAdUnionClick() {
                long callbackStart = System.currentTimeMillis();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1747735044936L) {
                    System.out.println(callbackElapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getSourceName() {
        long startTime = System.currentTimeMillis();
        String encode = StringCipher.encode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return encode;
    }

    @Override
    public int getLogoResId() {
        long startTime = System.currentTimeMillis();
        int ygsdk_baidu_ad_logo = R.mipmap.ygsdk_baidu_ad_logo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return ygsdk_baidu_ad_logo;
    }

    @Override
    public boolean isDownloadAd() {
        long startTime = System.currentTimeMillis();
        // Action type 2 is treated as a download ad. Any other value, including types this code
        // does not know, counts as a non-download ad.
        boolean b = response.getAdActionType() == 2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044936L) {
            System.out.println(elapsed + "");
        }
        return b;
    }
}
