package unnamed;
import android.os.Handler;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdManager2 {

    private final Handler mainHandler;
    private final String logTag2; // 日志标签
    private final AdCache adEventReporter;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem; // 高eCPM配置项
    private AdLoader currentLoader;
    private EcpmHolder ecpmHolder; // eCPMHolder
    private boolean active;

    public String adPositionId;
    private int retryCount = 0;
    private long loadStartTime;
    private boolean finished;
    private AdWaterfallNode chainRoot; // 广告链表根节点
    private AdLoader cachedLoader = null; // 缓存的广告加载器
    private StringBuilder logBuilder; // 日志内容

    // 获取广告请求详细信息
    public AdRequest2 getAdInfo() {
        long startTime = System.currentTimeMillis();
        try {
            // 获取当前广告加载器
            AdLoader adBaseLoader = getLoader();
            // 如果广告加载器存在，获取广告信息
            return adBaseLoader != null ? adBaseLoader.getAdRequest() : null;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    // 判断链上所有节点是否通过
    public boolean allStepsPassed() {
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            AdWaterfallNode node = chainRoot;
            if (node == null) return true;
            while (node != null) {
                if (!node.isAllLoaded()) return false;
                node = node.getParent();
            }
            return true;
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public AdLoader getCachedLoader() {
        long startTime = System.currentTimeMillis();
        try {
            // 获取缓存广告加载器
            return cachedLoader;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    // 加载广告
    public synchronized void loadAd(String str) {
        long startTime = System.currentTimeMillis();
        boolean shouldReport = true;
        SessionToken session = getOrCreateEntry(str);
        boolean isOwnerReady = session.isReady();
        int priority = session.getPriority();
        int count = session.getCount();
        int version = session.getVersion();
        String maxAdsPerDayStr = session.getLabel();
        ProfileRecord profileRecord = session.getOwner();
        int owner请求结果 = profileRecord.getAttempts();
        boolean isVisible2 = profileRecord.isReady();
        String linkUrl = profileRecord.getLinkUrl();
        profileRecord.setApiKey(adEventReporter.getSelectedAdId());
        if (!isOwnerReady) { // 判断是否已经有结果
            AdLoader currentLoader = getLoader();
            long owner过期时间 = profileRecord.getElapsedTime();
            long requestUptime = SystemClock.uptimeMillis(); // 获取当前时间
            if (cachedLoader != null && cachedLoader.getOwnerId().equals(str) && (currentLoader == null || currentLoader.getEcpm() < cachedLoader.getEcpm())) { // 缓存的加载器属于同一 owner 且 eCPM 更高时改用它
                currentLoader = cachedLoader;
                AdLogger.d(StringDecoder.encode("") + logTag2, StringDecoder.encode("") + currentLoader.getLoaderId());
            }
            if (currentLoader == null) { // 没有可用的加载器
                setResultCode(profileRecord, getSettings());
                if (shouldRecordEcpm()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isStopped()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isFlag1024Set()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isInvalid()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isDestroyed()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isFailed()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                }
                profileRecord.setSelectedIndex(hashCode());
                profileRecord.setMaxPages(priority);
                profileRecord.setLevel(count);
                profileRecord.setSyncIntervalMinutes(version);
                profileRecord.setPageLabel(maxAdsPerDayStr);
                profileRecord.setTimestamp2(SystemClock.uptimeMillis());
                EventReporter3.reportTiming(profileRecord, owner过期时间, requestUptime, profileRecord.getRemainingLockMillis());
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode("") + logTag2 + StringDecoder.encode("") + profileRecord.getRemainingLockMillis(), 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                adEventReporter.setExpireTime(profileRecord.getRemainingLockMillis());
                session.setReady(true); // 标记 session 已有结果
                if (session.isEnabled()) {
                    session.setEnabled(false);
                    adEventReporter.handleAdNode(chainRoot);
                }
            } else {
                ProfileRecord resultRecord;
                if (currentLoader.isFromCache() && !currentLoader.getOwnerId().equals(str)) { // 加载器属于其他 owner 时沿用原记录
                    StringDecoder.encode("");
                    AdLogger.w(StringDecoder.encode("") + logTag2, StringDecoder.encode(""));
                    if (shouldRecordEcpm()) {
                        profileRecord.setHeader(profileRecord.getThumbnailOrEmpty());
                        profileRecord.setPrefix(profileRecord.getDescriptionText());
                        profileRecord.setRatio(profileRecord.getScore());
                        profileRecord.setLevelValue(profileRecord.getTagValue());
                        profileRecord.setCreatedTime(SystemClock.elapsedRealtime() - ecpmHolder.getStartTime());
                    }
                    resultRecord = profileRecord;
                } else {
                    resultRecord = currentLoader.getRecord();
                    resultRecord.setLoaderId(currentLoader.getLoaderId());
                    if (shouldRecordEcpm()) {
                        resultRecord.setHeader(currentLoader.getLoaderId());
                        resultRecord.setPrefix(currentLoader.getAdRequest().getTitle());
                        resultRecord.setRatio(currentLoader.getEcpm());
                        resultRecord.setLevelValue(currentLoader.getRecord().getTagValue());
                        resultRecord.setCreatedTime(currentLoader.getLoadedTime() - ecpmHolder.getStartTime());
                    }
                }
                AdLogger.d(StringDecoder.encode("") + logTag2, StringDecoder.encode("") + resultRecord.getThumbnailOrEmpty() + StringDecoder.encode("") + resultRecord.getTypeCode() + StringDecoder.encode("") + resultRecord.getScore());
                setResultCode(resultRecord, getSettings());
                if (shouldRecordEcpm()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                    resultRecord.setAuthor(ecpmHolder.getStrategyId());
                    resultRecord.setFooterText(ecpmHolder.getGroupName());
                    resultRecord.setWeight(ecpmHolder.getWeight());
                    resultRecord.setAdCountLimit(ecpmHolder.getAdCountLimit());
                } else if (isStopped()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isFlag1024Set()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isInvalid()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isDestroyed()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isFailed()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                }
                if (currentLoader.getAdData() != null) {
                    resultRecord.setSelectedIndex(currentLoader.getAdData().hashCode());
                }
                resultRecord.setBatchLimit(profileRecord.getFooterValue());
                resultRecord.setMaxPages(priority);
                resultRecord.setLevel(count);
                resultRecord.setSyncIntervalMinutes(version);
                resultRecord.setPageLabel(maxAdsPerDayStr);
                resultRecord.setAttempts(owner请求结果);
                resultRecord.setVisible2(isVisible2);
                resultRecord.setLinkUrl(linkUrl);
                long 超时值 = session.getTimestamp();
                long 当前过期时长 = requestUptime - 超时值;
                if (当前过期时长 <= 0L) 当前过期时长 = SystemClock.uptimeMillis() - 超时值;
                adEventReporter.setExpireTime(当前过期时长);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode("") + resultRecord.getThumbnailOrEmpty() + StringDecoder.encode("") + 当前过期时长, 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                EventReporter3.reportTiming(resultRecord, 超时值, requestUptime, 当前过期时长);
                session.setReady(true);
                if (session.isEnabled()) {
                    session.setEnabled(false);
                    adEventReporter.handleAdNode(chainRoot);
                }
                ProfileRecord 加载器配置 = currentLoader.getRecord();
                AdStatsReporter.getInstance().recordBid(true, 加载器配置.getSourceName(), currentLoader.getSourceId(), 加载器配置.getTypeCode(), currentLoader.getLoaderId(), currentLoader.getRequestId(), 加载器配置.getSlotId(), 加载器配置.getDescriptionText(), false, System.currentTimeMillis());
            }
        } else {
            shouldReport = false; // 已有结果
            AdLogger.d(StringDecoder.encode("") + logTag2, StringDecoder.encode(""));
        }
        reportEvent(adPositionId);
        if (shouldReport) {
            resetPositionState(null);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043988L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public boolean canShowChain() {
        long startTime = System.currentTimeMillis();
        try {
            AdWaterfallNode node = chainRoot;
            if (node == null) {
                return false;
            }
            if (node.isReadyToShow()) {
                return !shouldUseLoader(null, getLoader());
            }
            return false;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public String getLogContent() {
        long startTime = System.currentTimeMillis();
        if (logBuilder == null) logBuilder = new StringBuilder("");
        long endTime;
        try {
            return logBuilder.toString();
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    // 获取请求时间
    public long getCostTime(String str) {
        long startTime = System.currentTimeMillis();
        try {
            long requestTime = adEventReporter.getRequestTime(str);
            return requestTime;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public int getChainLength() {
        long startTime = System.currentTimeMillis();
        AdWaterfallNode node = this.chainRoot;
        if (node instanceof AdQueueController) {
            node = ((AdQueueController) node).getHeadNode();
        }
        if (node == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
            return 1;
        }
        int dataCategoryLen = 0;
        while (node != null) {
            node = node.getParent();
            dataCategoryLen++;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043987L) {
            System.out.println(endTime - startTime + "");
        }
        return dataCategoryLen;
    }

    public String getFlagsBinary() {
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            return Integer.toBinaryString(retryCount);
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public String getLogTag() {
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            return logTag2;
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public void applyPriority(String str, int i) {
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            getOrCreateEntry(str).setCount(i);
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public void refreshState() {
        long startTime = System.currentTimeMillis();
        try {
            prepareRefresh();
            updateFlag(256);
            updateFlag(2);
            finishRefresh();
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isFlag1Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(1);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isFlag8Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(8);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isFlag128Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(128);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isFlag1024Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(1024);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public void runOnBackground() {
        long startTime = System.currentTimeMillis();
        TaskRunner.execute(() -> runLoadInBackground(), false);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043988L) {
            System.out.println(endTime - startTime + "");
        }
    }
}
