/*
 * Loads a single feed ad through the Ks ad SDK and places its view in the controller's container.
 * loadAd builds a one-ad scene, sized to the container's width when that is known, and hands it to
 * runIfSdkReady. The SDK callback stores the ad and an interaction listener in fields that
 * attachFeedView reuses later. An error or an empty result marks the ad not loaded and records an
 * error. Clicks, shows and dislikes are passed on to adListener when one is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class KsFeedAdController extends KsBiddingAd {
    private KsFeedAd feedAd;
    private KsFeedAd.AdInteractionListener interactionListener;

    public KsFeedAdController(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String str) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, str);
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public void attachFeedView(Activity activity) {
        // Does nothing until a load has stored feedAd. It also skips a feed view that already has
        // a parent, because Android throws when a view with a parent is added to another
        // ViewGroup.
        if (this.feedAd == null || activity == null || this.feedAd.getFeedView(activity).getParent() != null || this.container == null || this.container.getView() == null) {
            return;
        }
        AdLogger.logSetup(this.logTag, StringCipher.encode("") + this.positionId);
        // Sets the listener from onFeedAdLoad again before adding the view, so click, show and
        // dislike events reach adListener.
        this.feedAd.setAdInteractionListener(this.interactionListener);
        this.container.getView().addView(this.feedAd.getFeedView(activity));
    }

    @Override
    public void loadAd() {
        KsScene.Builder buildScene = buildScene();
        // Asks for one ad, since onFeedAdLoad uses only the first entry of the list.
        buildScene.adNum(1);
        if (this.container != null && this.container.getView() != null) {
            int measuredWidth = this.container.getView().getWidth();
            // A width of 0 means the view has not been laid out yet, so the SDK keeps its default
            // width. For example, a 1080-pixel container asks for an ad 1080 pixels wide.
            if (measuredWidth != 0) {
                buildScene.width(measuredWidth);
            }
        }
        runIfSdkReady(() -> loadFeedAd(buildScene));
    }

    @Override
    public Object getRawAdInfo() throws Throwable {
        // Reads a field of the loaded ad by reflection and casts it to AdInfo. Any reflection
        // failure reaches the caller through the throws clause.
        return (AdInfo) ReflectUtils.reflect(this.feedAd).field(StringCipher.encode("")).get();
    }

    private void loadFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String str) {
                AdLogger.logInfo(KsFeedAdController.this.logTag, StringCipher.encode("") + i + StringCipher.encode("") + str);
                // Clears the loaded state before recording the error code joined with the message.
                KsFeedAdController.this.markNotLoaded();
                KsFeedAdController.this.recordError(i + StringCipher.encode("") + str);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                AdLogger.logInfo(KsFeedAdController.this.logTag, StringCipher.encode(""));
                // A null list, an empty list or a null first entry all go to the else branch as a
                // failed load.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    KsFeedAdController.this.feedAd = list.get(0);
                    KsFeedAdController.this.setExtraParams(KsFeedAdController.this.feedAd.getMediaExtraInfo());
                    // The ad's video starts muted.
                    KsFeedAdController.this.feedAd.setVideoSoundEnable(false);
                    // Kept in a field so that attachFeedView can set it on the ad again.
                    KsFeedAdController.this.interactionListener = new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLogger.logEvent(KsFeedAdController.this.logTag, StringCipher.encode(""));
                            if (KsFeedAdController.this.adListener != null) {
                                KsFeedAdController.this.adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLogger.logEvent(KsFeedAdController.this.logTag, StringCipher.encode(""));
                            if (KsFeedAdController.this.adListener != null) {
                                KsFeedAdController.this.adListener.notifyShow();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            AdLogger.logEvent(KsFeedAdController.this.logTag, StringCipher.encode(""));
                            if (KsFeedAdController.this.adListener != null) {
                                // A dislike is reported to the listener as a close.
                                KsFeedAdController.this.adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }
                    };
                    KsFeedAdController.this.feedAd.setAdInteractionListener(KsFeedAdController.this.interactionListener);
                    // onAdLoaded runs only after feedAd, its extra params and the listener are all
                    // set.
                    if (KsFeedAdController.this.adListener != null) {
                        KsFeedAdController.this.adListener.onAdLoaded();
                    }
                } else {
                    KsFeedAdController.this.markNotLoaded();
                    KsFeedAdController.this.recordError(StringCipher.encode(""));
                }
            }
        });
    }
}
