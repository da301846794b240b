package unnamed;

/** Settings and result of one ad request of an ad position (its config, the chain state and the best ad), kept by AdCache. */
public class AdSettings {

    private int loadStatus;
    private double ecpm;
    private String strategyId;
    private int mode;
    private String positionId;
    private int chainIndex;
    private boolean preloaded;
    private String bidKey;
    private String bidText;
    private boolean loaderBound;
    private int resultCode;
    private long expireTime;
    private int strategyType;
    private int firstAdIndex;
    private int retryCount;
    private int timeout;
    private String requestId;
    private long timestamp;
    private Long requestStart;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String requestConfig;
    private int priority;
    private String sourceTag;
    private long lastUpdateTime;
    private String bestAd;
    private double score;
    private double weight;
    private String adId;
    private String adSourceKey;
    private int cacheStatus;
    private long loadEndTime;
    private long loadStartTime;
    private long costMillis;
    private String candidate;

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setChainIndex(int chainIndex) {
        this.chainIndex = chainIndex;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setBidKey(String bidKey) {
        this.bidKey = bidKey;
    }

    public void setBidText(String bidText) {
        this.bidText = bidText;
    }

    public void setLoaderBound(boolean loaderBound) {
        this.loaderBound = loaderBound;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRequestStart(Long requestStart) {
        this.requestStart = requestStart;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setRequestConfig(String requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setBestAd(String bestAd) {
        this.bestAd = bestAd;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdSourceKey() {
        return adSourceKey;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public Long getRequestStart() {
        return requestStart;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public long getCostMillis() {
        return costMillis;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getBestAd() {
        return bestAd;
    }

    public String getCandidate() {
        return candidate;
    }

    public String getStrategyId() {
        return strategyId;
    }

    private long sessionTimestamp;

    private int requestType;

    /** When the ad session this state belongs to started (SessionInfo). */
    public long getSessionTimestamp() {
        return sessionTimestamp;
    }

    public void setSessionTimestamp(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }

    /** Type of the failed request (AdRequestInfo) the state was last updated with. */
    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

}
