/*
 * Adapts the ad SDK's TTNativeAd to FeedAdWrapper. Each getter reads title, text, images, icon and
 * media extras from the wrapped ad, with fallbacks for empty values. bindView decides whether to
 * register the creative button itself, and registerInteraction hands the views to the SDK and
 * turns its click and show callbacks into the base class's reportClick and reportShow. The stored
 * AdLoader is used only to build the download tracker attached during registration.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.csjsource.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeAdWrapper
        extends FeedAdWrapper<TTNativeAd> {

    /**
     * Kept from construction so that every registerInteraction call can attach a new
     * AppDownloadTracker tied to this loader.
     */
    private AdLoader adLoader;

    public CsjNativeAdWrapper(TTNativeAd nativeAd, AdListener4 listener, AdLoader loader) {
        super(nativeAd, listener);
        this.adLoader = loader;
    }

    @Override
    public void bindView(@NonNull final ViewGroup container, @NonNull View creativeButton) {
        long startTime = System.currentTimeMillis();
        boolean hasAdvancedInteraction = false;
        try {
            // getDeclaredMethod finds only a method declared on FeedAdWrapper itself, not an
            // inherited one. Its absence shows up as NoSuchMethodException, which leaves the flag
            // false.
            FeedAdWrapper.class.getDeclaredMethod(StringDecoder.encode(""), ViewGroup.class, List.class);
            hasAdvancedInteraction = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Only registers the single view here when the base class lacks the list-based method
        if (!hasAdvancedInteraction) {
            Logger.warn(null, StringDecoder.encode(""));
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(creativeButton);
            registerInteraction(container, clickableViews);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public View getAdView() {
        long startTime = System.currentTimeMillis();
        // Returns whatever view the SDK supplies; no view is built here.
        View view = ad.getAdView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return view;
    }

    @Override
    public List<String> getImageUrls() {
        long startTime = System.currentTimeMillis();
        // The list is filled once and stored in the inherited imageUrls field. Later calls return
        // that same list even if the ad's images change, and a null image list from the ad leaves
        // it empty.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<TTImage> images = ad.getImageList();
            if (images != null) {
                for (TTImage image : images) {
                    imageUrls.add(image.getImageUrl());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return imageUrls;
    }

    @Override
    public String getSource() {
        long startTime = System.currentTimeMillis();
        String source = ad.getSource();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return source;
    }

    @Override
    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String description = ad.getDescription();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return description;
    }

    @Override
    public String getIconUrl() {
        long startTime = System.currentTimeMillis();
        TTImage icon = ad.getIcon();
        // Null when the ad has no icon.
        if (icon != null) {
            String iconUrl = icon.getImageUrl();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046494L) {
                System.out.println(elapsed + "");
            }
            return iconUrl;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    @Override
    public String getMediaExtraValue() {
        long startTime = System.currentTimeMillis();
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        String extraValue = "";
        // Reads one entry of the extras map, casts it to JSONObject and takes one string field
        // from it. A missing entry (NullPointerException) or a non-JSONObject value
        // (ClassCastException) is caught, so the result falls back to an empty string, as it does
        // when the map itself is null.
        if (mediaExtraInfo != null) {
            try {
                extraValue = ((JSONObject) mediaExtraInfo.get(StringDecoder.encode(""))).optString(StringDecoder.encode(""));
            } catch (Exception e) {
                extraValue = "";
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return extraValue;
    }

    @Override
    public void destroyAd() {
        long startTime = System.currentTimeMillis();
        // Any exception from the SDK's destroy is swallowed, so callers can destroy without
        // guarding against it.
        try {
            ad.destroy();
        } catch (Exception e) {
            //ignore
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String title = ad.getTitle();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return title;
    }

    @Override
    public String getButtonText() {
        long startTime = System.currentTimeMillis();
        String buttonText = ad.getButtonText();
        // TextUtils.isEmpty treats null and "" alike, so both get the fixed fallback label.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = StringDecoder.encode("");
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return buttonText;
    }

    @Override
    public void registerInteraction(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
        long startTime = System.currentTimeMillis();
        // Nothing is registered, and no listener is set, when the ad is null or the view list is
        // null or empty.
        if (ad != null && clickableViews != null && clickableViews.size() > 0) {
            // With no container given, the first view is used when it is itself a ViewGroup;
            // otherwise its parent is cast to ViewGroup. A detached non-group view leaves the
            // container null.
            if (container == null) {
                View firstView = clickableViews.get(0);
                if (firstView instanceof ViewGroup) {
                    container = (ViewGroup) firstView;
                } else if (firstView.getParent() != null) {
                    container = (ViewGroup) firstView.getParent();
                } else {
                    container = null;
                }
            }
            // The SDK receives two separate copies of the same views, one as clickable views and
            // one as creative views, so later changes to the caller's list do not reach it.
            List<View> clickableViews1 = new ArrayList<>(clickableViews);
            List<View> creativeViews = new ArrayList<>(clickableViews);
            // The download listener is set before the views are registered, so download events
            // tracked against adLoader are in place when interaction begins.
            ad.setDownloadListener(new AppDownloadTracker(adLoader));
            ad.registerViewForInteraction(container, clickableViews1, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    long startTime = System.currentTimeMillis();
                    // A plain click and a creative click both go through reportClick, so the base
                    // class sees them as the same kind of click.
                    reportClick();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747735046493L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    long startTime = System.currentTimeMillis();
                    reportClick();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747735046493L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    long startTime = System.currentTimeMillis();
                    // Display is reported only when the SDK calls back, not when the view is
                    // bound.
                    reportShow();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747735046493L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
    }


    @Override
    public String getAdLabel() {
        long startTime = System.currentTimeMillis();
        String adLabel = StringDecoder.encode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return adLabel;
    }

    @Override
    public int getAdTagResId() {
        long startTime = System.currentTimeMillis();
        // A drawable from this module's resources, used as the ad tag image.
        int resourceId = R.drawable.ygsdk_csj_ad_tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return resourceId;
    }


    @Override
    public boolean isDownloadAd() {
        long startTime = System.currentTimeMillis();
        // True only when the SDK reports interaction type 4; any other value counts as not a
        // download ad.
        boolean isDownload = ad.getInteractionType() == 4;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046494L) {
            System.out.println(elapsed + "");
        }
        return isDownload;
    }
}
