package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {

    @Deprecated
    public static final String LEGACY_VALUE = StringCipher.encode("");

    private static final int FLAG_BIDDING = 1;
    private static final int FLAG_BANNER = 1 << 1;
    private static final int FLAG_BIDDING2 = 1 << 3;
    private static final int FLAG_PRELOAD = 1 << 4;
    private static final int FLAG_FEED = 1 << 5;
    private static final int FLAG_CLICK = 1 << 6;

    private static final int FLAG_DRAW = 1 << 7;
    private static final int FLAG_NATIVE = 1 << 8;
    private static final int FLAG_EXPRESS = 1 << 9;
    private static final int FLAG_EXPIRED = 1 << 11;
    private static final int FLAG_SHOW = 1 << 2;
    public static long defaultTimeoutMs = 5000;
    private static final SharedAdState SHARED_STATE = new SharedAdState();
    private int loadFlags;
    private long loadStartTime;
    private AdRequestTracker requestTracker;
    private long lastLoadTime;
    private long lastRequestTime;
    private Context context;
    private final String logTag;
    private final AtomicBoolean isFinished = new AtomicBoolean();
    private List<AdListener3> pendingCallbacks = new CopyOnWriteArrayList<>();
    public volatile boolean destroyed;
    public String adPositionId;

    public static class AdLoadFailureHandler implements LoadListener {
        private final AdManager2 controller;
        private final String posName;


        public AdLoadFailureHandler(AdManager2 controller, String adPosName) {
            this.controller = controller;
            this.posName = adPosName;
        }

        @Override
        public void onAdPositionReady(PositionConfigBean bean) {
            long s = System.currentTimeMillis();
            if (controller == null || controller.isDestroyed()) {
                long e = System.currentTimeMillis() - s;
                if (e > 1747735043985L) {
                    System.out.println(e + "");
                }
                return;
            }
            if (AdManager2.getLoadListener(controller) != null) {
                AdManager2.getLoadListener(controller).onAdPositionReady(bean);
            }
            setVAdPosId(controller, bean.getVAdPosId());
            setAdPositionType(controller, bean.getAdPositionType());
            setPositionTypeName(controller, bean.getAdPositionTypeName());
            getContainer(controller).onAdPositionReady(bean, posName);


            if (controller.isFlag256Set() || controller.isFlag512Set()) {
                controller.adPositionId = String.valueOf(bean.getAdPositionType());
            } else {
                controller.adPositionId = controller.getBidOrPositionId();
            }

            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                AdLogger.d(EventReporter3.logTag, controller.getLogTag() + StringCipher.encode(""));
                AdConfigManager2.getInstance().refreshIfExpired();
            }

            if (controller.isFlag1Set()) {
                if (!TextUtils.isEmpty(getSlotName(controller))) {
                    if (AdPreloadCache.getInstance().onAdPositionReady(getSlotName(controller), controller)) {
                        AdLogger.i(posNameOf(controller), StringCipher.encode("") + getLogTagOf(controller) + StringCipher.encode("") + getSlotName(controller) + StringCipher.encode(""));
                        long e = System.currentTimeMillis() - s;
                        if (e > 1747735043985L) {
                            System.out.println(e + "");
                        }
                        return;
                    }
                    AdLogger.i(posNameOf(controller), StringCipher.encode("") + getLogTagOf(controller) + StringCipher.encode("") + getSlotName(controller) + StringCipher.encode(""));
                }

                AdLoader adLoader = fetchAd(controller, bean, false);
                if (adLoader != null) {
                    showLoader(controller, bean, adLoader, posName);

                    long e = System.currentTimeMillis() - s;
                    if (e > 1747735043985L) {
                        System.out.println(e + "");
                    }
                    return;
                }

            }

            if (controller.isFlag8Set() && getHandler(controller) != null) {
                AdManager2.startIfIdle(controller, bean, getHandler(controller));
                AdLogger.i(posNameOf(controller), getLogTagOf(controller) + " " + getSlotName(controller) + StringCipher.encode(""));
                long e = System.currentTimeMillis() - s;
                if (e > 1747735043985L) {
                    System.out.println(e + "");
                }
                return;
            }

            if (controller.isFlag128Set()) {
                AdLoader adLoader = fetchAd(controller, bean, true);
                if (adLoader != null) {
                    AdLogger.w(posNameOf(controller), getLogTagOf(controller) + " " + getSlotName(controller) + StringCipher.encode(""));
                    getContainer(controller).setNotifyFlag(bean);
                    if (getCallbackOf(controller) != null) {
                        getCallbackOf(controller).onAdLoaded();
                    }
                    long e = System.currentTimeMillis() - s;
                    if (e > 1747735043985L) {
                        System.out.println(e + "");
                    }
                    return;
                }
            }

            getContainer(controller).onAdPositionReady(bean);
            int adPositionType = bean.getAdPositionType();
            int cacheSize = AdConfigManager2.getInstance().getSourceById(adPositionType).secondaryRatio;
            SessionToken token = controller.getAdSlot(posName);
            long createTime = token.getTimestamp();
            // Empty position with a strategy id: report it and finish on the task executor
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                ProfileRecord profileRecord = ProfileRecord.createFromBean(bean);
                profileRecord.setSelectedIndex(controller.hashCode());
                EventReporter3.applyLimitConfig(profileRecord, bean);
                profileRecord.setRequestId(posName);
                profileRecord.setSource(getLogTagOf(controller));
                long startTimeMillis = SystemClock.uptimeMillis();
                profileRecord.setStartTime(startTimeMillis);
                if (controller.isFlag64Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag256Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag512Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag2048Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag16Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag32Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else {
                    profileRecord.setExtraData(bean.isConfigFromCache()
                            ? StringCipher.encode("")
                            : StringCipher.encode(""));
                }
                profileRecord.setVisible2(bean.isConfigFromCache());
                if (controller.isFlag256Set()) {
                    profileRecord.setDelay(AdManager2.getLoadTime(controller));
                } else {
                    profileRecord.setDelay(SystemClock.uptimeMillis());
                }
                profileRecord.setSlot(0);
                profileRecord.setAttempts(cacheSize);
                profileRecord.setContentType(controller.getAdSourceName());
                if (AdManager2.getWaterfall(controller) != null) {
                    profileRecord.setCacheTtl(AdManager2.getWaterfall(controller).getSlotName());
                }
                EventReporter3.reportRich(profileRecord);

                AdLogger.i(posNameOf(controller), getLogTagOf(controller) + " " + getSlotName(controller) + StringCipher.encode(""));

                TaskExecutor2.runPostLoad(() -> controller.handleEmptyPosition(bean));
                long e = System.currentTimeMillis() - s;
                if (e > 1747735043985L) {
                    System.out.println(e + "");
                }
                return;
            }

            long readyTime = SystemClock.uptimeMillis();
            token.setTokenId(readyTime);
            ProfileRecord profileRecord = ProfileRecord.createFromBean(bean);
            profileRecord.setRequestId(posName);
            profileRecord.setSource(getLogTagOf(controller));
            profileRecord.setFillTargetNum(bean.getFillAdTargetNum());
            profileRecord.setStartTime(readyTime);
            if (controller.isFlag64Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag256Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag512Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag2048Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag16Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag32Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else {
                profileRecord.setExtraData(bean.isConfigFromCache()
                        ? StringCipher.encode("")
                        : StringCipher.encode(""));
            }

            profileRecord.setAttempts(cacheSize);

            profileRecord.setVisible2(bean.isConfigFromCache());
            profileRecord.setNotificationsEnabled(bean.isUsePresetCache());
            profileRecord.setUseLocalReason(bean.getUseLocalStgReason());
            profileRecord.setContentType(controller.getAdSourceName());
            if (AdManager2.getWaterfall(controller) != null) {
                profileRecord.setCacheTtl(AdManager2.getWaterfall(controller).getSlotName());
            }
            profileRecord.setFloorPrice(controller.getFloorPrice());
            EventReporter3.applyLimitConfig(profileRecord, bean);
            token.setOwner(profileRecord);


            ProfileRecord profileRecord2 = ProfileRecord.createFromBean(bean);
            EventReporter3.applyLimitConfig(profileRecord2, bean);
            profileRecord2.setRequestId(posName);
            profileRecord2.setSelectedIndex(controller.hashCode());
            profileRecord2.setSource(getLogTagOf(controller));
            profileRecord2.setStartTime(createTime);
            if (controller.isFlag64Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag256Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag512Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag2048Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag16Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag32Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else {
                profileRecord2.setExtraData(bean.isConfigFromCache()
                        ? StringCipher.encode("")
                        : StringCipher.encode(""));
            }
            profileRecord2.setVisible2(bean.isConfigFromCache());
            profileRecord2.setUseLocalReason(bean.getUseLocalStgReason());
            if (controller.isFlag256Set()) {
                profileRecord2.setDelay(AdManager2.getLoadTime(controller));
            } else {
                profileRecord2.setDelay(SystemClock.uptimeMillis());
            }
            profileRecord2.setSlot(0);
            profileRecord2.setAttempts(cacheSize);
            profileRecord2.setContentType(controller.getAdSourceName());
            if (AdManager2.getWaterfall(controller) != null) {
                profileRecord2.setCacheTtl(AdManager2.getWaterfall(controller).getSlotName());
            }
            EventReporter3.reportRich(profileRecord2);

            controller.appendLog(StringCipher.encode("") + getAdUnitKey(controller));
            controller.appendLog(StringCipher.encode("") + getLogTagOf(controller));
            controller.appendLog(StringCipher.encode("") + bean.getCpAdPosId());
            controller.appendLog(StringCipher.encode("") + bean.getVAdPosId());
            controller.appendLog(StringCipher.encode("") + bean.getAdPosName());
            controller.appendLog(StringCipher.encode("") + bean.getStgId());
            AdLogger.w(posNameOf(controller), StringCipher.encode("") + getAdUnitKey(controller) + StringCipher.encode("") + getLogTagOf(controller) + StringCipher.encode("") + bean.getVAdPosId());

            runPostLoad(controller, posName, bean, () -> controller.handleCatchTimeout());
            long e = System.currentTimeMillis() - s;
            if (e > 1747735043985L) {
                System.out.println(e + "");
            }
        }


    }

}
