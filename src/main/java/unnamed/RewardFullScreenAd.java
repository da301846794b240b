/*
 * Wraps one full-screen video placement of the TTAdSdk behind the BidAdLoader contract. loadAd
 * builds an AdSlot with buildFullScreenSlot and requests the ad. When the load succeeds, it stores
 * the TTFullScreenVideoAd and an interaction listener in this class's two fields. showAd later
 * attaches that listener again and plays the ad, so a load must succeed before showAd does
 * anything. SDK events are relayed to the inherited adListener after a null check, and show and
 * video-complete events also go to AdEventTracker. The same slot builder feeds getBiddingToken,
 * while getBidData serialises the stored ad through convertToJson.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class RewardFullScreenAd extends BidAdLoader
{
    /**
     * Loaded ad. It stays null until onFullScreenVideoAdLoad runs, and while it is null showAd
     * does nothing and toJsonObject passes null to convertToJson.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Listener created inside the load callback and kept here so that showAd can attach it again
     * right before playing. It is null until a load succeeds.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;


    /**
     * Stores nothing itself: every argument goes to BidAdLoader, and both fields of this class
     * start null.
     */
    public RewardFullScreenAd(Context context, AdRequest2 config, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adStrategy, String extraParam)
    {
        super(context, config, positionConfigItem, adListener, adStrategy, extraParam);
    }

    /**
     * Reads the inherited application. onAdShow uses it to get the AdEventTracker instance, and
     * getApplicationAlt plays the same role in onVideoComplete.
     */
    public static Application getApplication(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        Application application = obj.application;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return application;
    }

    /**
     * Returns the inherited adListener. Every getCallbackFor* method and getEventListener read
     * this one field, so a callback that checks one accessor for null and calls through another
     * still guards and calls the same listener. This one is the call target for onAdShowed in
     * onAdShow.
     */
    public static AdListener3 getCallbackForCache(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; onSkippedVideo uses it as the null guard before getCallbackForSkip forwards
     * the skip.
     */
    public static AdListener3 getCallbackForClick(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; onVideoComplete calls onVideoFinish through it after getCallbackForComplete
     * has checked the field.
     */
    public static AdListener3 getCallbackForBar(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; onAdShow uses it as the null guard before onAdShowed is sent.
     */
    public static AdListener3 getCallbackForClose(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; guards the onAdLoaded call made at the end of the load-success callback.
     */
    public static AdListener3 getCallbackForDownload(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; this is the null check in onVideoComplete, and it skips only onVideoFinish,
     * not the tracker call that follows.
     */
    public static AdListener3 getCallbackForComplete(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; receives onAdLoaded once the interaction listener has been attached to the
     * ad.
     */
    public static AdListener3 getCallbackForError(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; receives onAdClicked when the video bar is clicked.
     */
    public static AdListener3 getCallbackForLoad(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; this is the guard for the bar-click relay.
     */
    public static AdListener3 getCallbackForReward(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; receives onAdClosed in onAdClose, after onRewardFinish has been sent
     * through getEventListener.
     */
    public static AdListener3 getCallbackForShow(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; receives the skipped-video event.
     */
    public static AdListener3 getCallbackForSkip(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Same adListener; this is the guard in onAdClose, so with no listener neither onRewardFinish
     * nor onAdClosed is sent.
     */
    public static AdListener3 getCallbackForVideo(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Reads the inherited metaInfo. onAdShow checks the same field through getMetaInfoAlt to
     * choose the id it tracks.
     */
    public static AdContainer getMetaInfo(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdContainer strategy = obj.metaInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return strategy;
    }
    /**
     * Returns the inherited codeId, the same value buildFullScreenSlot puts on the slot.
     * getCodeIdAlt and getCodeIdValue return this field for the error and load log lines.
     */
    public static String getCodeId(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.codeId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same adListener; onAdClose sends onRewardFinish through it.
     */
    public static AdListener3 getEventListener(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Returns the inherited logTag, the first argument of each AdLogger call. Seven other
     * getExtra* accessors return the same field, and each is used by one callback; this one is
     * used by the bar-click callback.
     */
    public static String getExtraInfo(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Returns the stored interaction listener, so the load callback can hand it to the ad right
     * after setInteractionListener has stored it.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = obj.interactionListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
    /**
     * Returns the inherited mediaId for the load-success log line; getMediaIdAlt and
     * getMediaIdValue read the same field.
     */
    public static String getMediaId(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.mediaId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Builds the request slot from codeId with a 500 by 500 express size, deep-link support and
     * orientation value 1. Both loadAd and getBiddingToken call it, so a change here alters both
     * the load request and the token request.
     */
    private AdSlot buildFullScreenSlot() {
        long startTime = System.currentTimeMillis();
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(this.codeId).setExpressViewAcceptedSize(500.0f, 500.0f).setSupportDeepLink(true).setOrientation(1);
        // Bid markup is attached only when bidAdm is neither null nor empty, so a plain load and a
        // load after a won bid share this one builder.
        if(!TextUtils.isEmpty(this.bidAdm)) {
            builder.withBid(this.bidAdm);
        }

        // The base class receives the builder after withBid and before build, so whatever it sets
        // applies to the final slot.
        this.applySlotParams(builder);
        AdSlot slot = builder.build();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }

        return slot;
    }

    /**
     * Same codeId; used in the onError log line.
     */
    public static String getCodeIdAlt(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.codeId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same codeId; used in the load-success log line.
     */
    public static String getCodeIdValue(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.codeId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same application as getApplication; used to get the tracker for the video-complete event.
     */
    public static Application getApplicationAlt(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        Application application = obj.application;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return application;
    }
    /**
     * Same metaInfo. In onAdShow a null value here makes trackShow receive an empty string instead
     * of positionId.
     */
    public static AdContainer getMetaInfoAlt(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        AdContainer strategy = obj.metaInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return strategy;
    }
    /**
     * Same logTag; tags the load-success log line.
     */
    public static String getExtraData(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same logTag; tags the onAdShow log line.
     */
    public static String getExtraInfoAlt(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same logTag; tags the onAdClose log line.
     */
    public static String getExtraLabel(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same logTag; tags the onError log line.
     */
    public static String getExtraString(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same logTag; tags the onVideoComplete log line.
     */
    public static String getExtraTag(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same logTag; tags the onSkippedVideo log line.
     */
    public static String getExtraText(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same logTag; tags the cache-complete log line.
     */
    public static String getExtraValue(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same mediaId; used in the onAdShow log line.
     */
    public static String getMediaIdAlt(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.mediaId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Same mediaId; used in the onError log line.
     */
    public static String getMediaIdValue(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        String value = obj.mediaId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return value;
    }
    /**
     * Returns the stored ad. The load callback reads it back several times after setFullScreenAd,
     * so those reads depend on that call coming first; before it they would return null or an ad
     * from an earlier load.
     */
    public static TTFullScreenVideoAd getFullScreenAd(final RewardFullScreenAd obj)
    {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd ad = obj.fullScreenAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }
    /**
     * Stores the listener and returns the same value. The load callback stores it here before it
     * attaches it to the ad.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(
        final RewardFullScreenAd obj, final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener val
    )
    {
        long startTime = System.currentTimeMillis();
        obj.interactionListener = val;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return val;
    }
    /**
     * Stores the ad and returns it, replacing any ad kept from an earlier successful load.
     */
    public static TTFullScreenVideoAd setFullScreenAd(final RewardFullScreenAd obj, final TTFullScreenVideoAd val)
    {
        long startTime = System.currentTimeMillis();
        obj.fullScreenAd = val;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * Forwards the message to handleLoadError; onError passes the error code and the SDK message
     * joined into one string.
     */
    public static void reportError(final RewardFullScreenAd obj, final String msg) {
        long startTime = System.currentTimeMillis();
        obj.handleLoadError(msg);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Calls markLoadFailed; onError calls this before reportError, so the failed mark is set
     * before the error message is handed on.
     */
    public static void notifyLoadFailed(final RewardFullScreenAd obj) {
        long startTime = System.currentTimeMillis();
        obj.markLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Plays the ad only when both the stored ad and the activity are non-null, and otherwise
     * returns without any callback. Before playing, it attaches a new AppDownloadTracker and the
     * listener saved by loadAd, then shows with the GAME_GIFT_BONUS scene and a null third
     * argument.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd ad = this.fullScreenAd;
        if(ad != null && activity != null) {
            ad.setDownloadListener(new AppDownloadTracker(this));
            this.fullScreenAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
    }

    // Requests the full-screen video and wires its interaction callbacks once loaded
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The slot carries bidAdm when one is set, exactly like the slot built for
        // getBiddingToken.
        AdSlot slot = this.buildFullScreenSlot();
        // The result arrives only through the listener below: loadAd returns nothing, and success
        // or failure reaches the caller through onAdLoaded or through markLoadFailed and
        // handleLoadError.
        this.createAdNative2().loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            // Logs the code and message, marks the load failed, then reports the combined string.
            // fullScreenAd is left untouched, so an ad from an earlier successful load stays
            // stored.
            @Override
            public void onError(int errorCode, String errorMessage) {
                long startTime = System.currentTimeMillis();
                AdLogger.logError(RewardFullScreenAd.getExtraString(RewardFullScreenAd.this), this.toString() + StringDecoder.decode("") + RewardFullScreenAd.getMediaIdValue(RewardFullScreenAd.this) + StringDecoder.decode("") + RewardFullScreenAd.getCodeIdAlt(RewardFullScreenAd.this) + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMessage);
                RewardFullScreenAd.notifyLoadFailed(RewardFullScreenAd.this);
                RewardFullScreenAd.reportError(RewardFullScreenAd.this, errorCode + StringDecoder.decode("") + errorMessage);
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735046516L) {
                    System.out.println(elapsed + "");
                }
            }

            // The order here matters. The ad is stored first, because every later step reads it
            // back through getFullScreenAd. Media extra info and a download tracker are then
            // attached, and the interaction listener is created, stored and attached. Only then is
            // onAdLoaded sent, so a caller that shows right away finds both fields set.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(RewardFullScreenAd.getExtraData(RewardFullScreenAd.this), this.toString() + StringDecoder.decode("") + RewardFullScreenAd.getMediaId(RewardFullScreenAd.this) + StringDecoder.decode("") + RewardFullScreenAd.getCodeIdValue(RewardFullScreenAd.this));
                RewardFullScreenAd.setFullScreenAd(RewardFullScreenAd.this, ad);
                // Passes the ad's media extra info on to the base class through setMediaExtraInfo.
                RewardFullScreenAd.this.setMediaExtraInfo(RewardFullScreenAd.getFullScreenAd(RewardFullScreenAd.this).getMediaExtraInfo());
                RewardFullScreenAd.getFullScreenAd(RewardFullScreenAd.this).setDownloadListener(new AppDownloadTracker(RewardFullScreenAd.this));
                // The listener is kept in a field as well as attached below, because showAd
                // attaches it again before playing.
                RewardFullScreenAd.setInteractionListener(RewardFullScreenAd.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Sends onRewardFinish and then onAdClosed, both only when a listener exists.
                    // No reward condition is checked, so a close after a skip still reports
                    // onRewardFinish.
                    @Override
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(RewardFullScreenAd.getExtraLabel(RewardFullScreenAd.this), StringDecoder.decode(""));
                        if(RewardFullScreenAd.getCallbackForVideo(RewardFullScreenAd.this) != null) {
                            RewardFullScreenAd.getEventListener(RewardFullScreenAd.this).onRewardFinish();
                            RewardFullScreenAd.getCallbackForShow(RewardFullScreenAd.this).onAdClosed();
                        }

                        long elapsed = System.currentTimeMillis() - startTime;
                        if(elapsed > 1747735046515L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Sends onAdShowed when a listener exists, then always records a show in
                    // AdEventTracker. The tracked id is positionId, or an empty string when
                    // metaInfo is null.
                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(RewardFullScreenAd.getExtraInfoAlt(RewardFullScreenAd.this), StringDecoder.decode("") + RewardFullScreenAd.getMediaIdAlt(RewardFullScreenAd.this) + StringDecoder.decode("") + RewardFullScreenAd.getCodeId(RewardFullScreenAd.this));
                        if(RewardFullScreenAd.getCallbackForClose(RewardFullScreenAd.this) != null) {
                            RewardFullScreenAd.getCallbackForCache(RewardFullScreenAd.this).onAdShowed();
                        }

                        AdEventTracker.getInstance(RewardFullScreenAd.getApplication(RewardFullScreenAd.this)).trackShow(RewardFullScreenAd.getMetaInfoAlt(RewardFullScreenAd.this) == null ? "" : RewardFullScreenAd.this.positionId);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if(elapsed > 1747735046515L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Relays a click on the video bar as onAdClicked; no tracker event is recorded
                    // for clicks.
                    @Override
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(RewardFullScreenAd.getExtraInfo(RewardFullScreenAd.this), StringDecoder.decode(""));
                        if(RewardFullScreenAd.getCallbackForReward(RewardFullScreenAd.this) != null) {
                            RewardFullScreenAd.getCallbackForLoad(RewardFullScreenAd.this).onAdClicked();
                        }

                        long elapsed = System.currentTimeMillis() - startTime;
                        if(elapsed > 1747735046515L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Relays the skip to the listener; unlike onAdShow and onVideoComplete, it
                    // sends nothing to the tracker.
                    @Override
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(RewardFullScreenAd.getExtraText(RewardFullScreenAd.this), StringDecoder.decode(""));
                        if(RewardFullScreenAd.getCallbackForClick(RewardFullScreenAd.this) != null) {
                            RewardFullScreenAd.getCallbackForSkip(RewardFullScreenAd.this).onSkippedVideo();
                        }

                        long elapsed = System.currentTimeMillis() - startTime;
                        if(elapsed > 1747735046515L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Sends onVideoFinish when a listener exists, and records completion in
                    // AdEventTracker even when no listener is set.
                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(RewardFullScreenAd.getExtraTag(RewardFullScreenAd.this), StringDecoder.decode(""));
                        if(RewardFullScreenAd.getCallbackForComplete(RewardFullScreenAd.this) != null) {
                            RewardFullScreenAd.getCallbackForBar(RewardFullScreenAd.this).onVideoFinish();
                        }

                        AdEventTracker.getInstance(RewardFullScreenAd.getApplicationAlt(RewardFullScreenAd.this)).trackVideoComplete();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if(elapsed > 1747735046515L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                // Attaches the stored listener to the newly loaded ad; showAd repeats this step
                // before each show.
                RewardFullScreenAd.getFullScreenAd(RewardFullScreenAd.this).setFullScreenVideoAdInteractionListener(RewardFullScreenAd.getInteractionListener(RewardFullScreenAd.this));
                // onAdLoaded is the last step, so it is sent only after the ad and the listener
                // are both in place.
                if(RewardFullScreenAd.getCallbackForDownload(RewardFullScreenAd.this) != null) {
                    RewardFullScreenAd.getCallbackForError(RewardFullScreenAd.this).onAdLoaded();
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735046516L) {
                    System.out.println(elapsed + "");
                }
            }

            // Cache completion is only logged and nothing reaches adListener, so the loaded signal
            // comes from onFullScreenVideoAdLoad alone.
            @Override
            public void onFullScreenVideoCached() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(RewardFullScreenAd.getExtraValue(RewardFullScreenAd.this), this.toString() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735046516L) {
                    System.out.println(elapsed + "");
                }
            }

            // The overload that receives the ad takes no action.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735046516L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns REWARD_VIDEO for every instance, even though the request uses the full-screen video
     * API, so callers that check the source type see this loader as a reward video source.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }

        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * Returns true unconditionally; getBiddingToken and getBidData supply the bidding inputs.
     */
    @Override
    public boolean isBiddingSupported() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }

        return true;
    }

    /**
     * Serialises the stored ad through the inherited convertToJson; before a successful load the
     * argument is null. Any Throwable from the conversion propagates to the caller.
     */
    public JSONObject toJsonObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject json = this.convertToJson(this.fullScreenAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }

        return json;
    }

    /**
     * Delegates to toJsonObject and returns its JSONObject as an Object, with the same Throwable
     * propagation.
     */
    @Override
    public Object getBidData() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject json = this.toJsonObject();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }

        return json;
    }

    /**
     * Asks the SDK ad manager for a token built from the same slot loadAd uses, so a bidAdm that
     * is already set is included in that slot. The boolean and the 8 are passed as they stand.
     */
    @Override
    public String getBiddingToken() {
        long startTime = System.currentTimeMillis();
        String token = TTAdSdk.getAdManager().getBiddingToken(this.buildFullScreenSlot(), true, 8);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735046516L) {
            System.out.println(elapsed + "");
        }

        return token;
    }
}
