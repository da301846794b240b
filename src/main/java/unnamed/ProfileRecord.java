package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Statistics record of one loader or ad position (an {@link AdEventBuilder} with the load timing and result). */
public class ProfileRecord extends AdEventBuilder {

    private String extraData;
    private String description;
    private String contentType;
    private long startTime;
    private long delay;
    private int slot;
    private int selectedIndex;
    private int attempts;
    private boolean visible2;
    private String requestId;
    private int maxPages;
    private int level;
    private int syncIntervalMinutes;
    private String pageLabel;
    private String tag;
    private String useLocalReason;
    private String apiKey;
    private long timestamp2;
    private String linkUrl;
    private double price;
    private double weight;
    private String comment;
    private String host;
    private String crowdId;
    private String metaTag;
    private int fillTargetNum;
    private boolean notificationsEnabled;
    private String hostName;
    private String adSource;
    private String logTag;
    private String content;
    private int queueSize;
    private long remainingLockMillis;
    private String thumbnailOrEmpty;
    private String descriptionText;
    private double score;
    private int typeCode;
    private boolean ready;
    private long elapsedTime;
    private String tagValue;
    private String footerValue;
    private String sourceName;
    private String slotId;

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setVisible2(boolean visible2) {
        this.visible2 = visible2;
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSyncIntervalMinutes(int syncIntervalMinutes) {
        this.syncIntervalMinutes = syncIntervalMinutes;
    }

    public void setPageLabel(String pageLabel) {
        this.pageLabel = pageLabel;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUseLocalReason(String useLocalReason) {
        this.useLocalReason = useLocalReason;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setTimestamp2(long timestamp2) {
        this.timestamp2 = timestamp2;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMetaTag(String metaTag) {
        this.metaTag = metaTag;
    }

    public void setFillTargetNum(int fillTargetNum) {
        this.fillTargetNum = fillTargetNum;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemainingLockMillis() {
        return remainingLockMillis;
    }

    public String getThumbnailOrEmpty() {
        return thumbnailOrEmpty;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getAttempts() {
        return attempts;
    }

    public boolean isReady() {
        return ready;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getFooterValue() {
        return footerValue;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSlotId() {
        return slotId;
    }


    private String statusMessage;

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** A record for an ad position: its config (position, strategy, crowd, module). */
    public static ProfileRecord createFromBean(PositionConfigBean bean) {
        ProfileRecord record = new ProfileRecord();
        if (bean != null) {
            record.setPositionId(bean.adPosId);
            record.setCpAdPosId(bean.getCpAdPosId());
            record.setVAdPosId(bean.getVAdPosId());
            record.setVadPosName(bean.getVadPosName());
            record.setAdPosName(bean.getAdPosName());
            record.setAdPositionType(bean.getAdPositionType());
            record.setAdPositionTypeName(bean.getAdPositionTypeName());
            record.setStgId(bean.getStgId());
            record.setStgName(bean.getStgName());
            record.setCrowdId(bean.getCrowdId());
            record.setModuleId(bean.getModuleId());
            record.setModuleName(bean.getModuleName());
            record.setEcpmLimit(bean.getEcpmLimit());
        }
        return record;
    }

    private int adType;

    public int getAdType() {
        return adType;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String header;

    public void setHeader(String header) {
        this.header = header;
    }

    private double ratio;

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    private String levelValue;

    public void setLevelValue(String levelValue) {
        this.levelValue = levelValue;
    }

    private long bidRequestTime;

    public void setBidRequestTime(long bidRequestTime) {
        this.bidRequestTime = bidRequestTime;
    }

    private long bidResponseTime;

    public void setBidResponseTime(long bidResponseTime) {
        this.bidResponseTime = bidResponseTime;
    }

    private long loadedTime;

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }

    private String name;

    public String getName() {
        return name;
    }

    private double threshold;

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    private String prefix;

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private String loaderId;

    public void setLoaderId(String loaderId) {
        this.loaderId = loaderId;
    }

    private String batchLimit;

    public void setBatchLimit(String batchLimit) {
        this.batchLimit = batchLimit;
    }

    private String sourceType;

    public String getSourceType() {
        return sourceType;
    }

    private String sourceId;

    public String getSourceId() {
        return sourceId;
    }

    private int slotType;

    public int getSlotType() {
        return slotType;
    }

    private String posId;

    public void setPosId(String posId) {
        this.posId = posId;
    }

    private int groupInfo;

    public void setGroupInfo(int groupInfo) {
        this.groupInfo = groupInfo;
    }

    private int order;

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    private String platform;

    public String getPlatform() {
        return platform;
    }

    private long markedTime;

    /** Marks the time (uptime ms) of the step being recorded. */
    public void markTime(long time) {
        this.markedTime = time;
    }

    public long getMarkedTime() {
        return markedTime;
    }

    private long createdTime;

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    private String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    private String footerText;

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    private int adCountLimit;

    public int getAdCountLimit() {
        return adCountLimit;
    }

    public void setAdCountLimit(int adCountLimit) {
        this.adCountLimit = adCountLimit;
    }

    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String cacheTtl;

    public String getCacheTtl() {
        return cacheTtl;
    }

    public void setCacheTtl(String cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    private Double floorPrice;

    public Double getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(Double floorPrice) {
        this.floorPrice = floorPrice;
    }

    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    private int rangeIndex;

    private int rangeCount;

    /** The part of a batch the record belongs to: its index and the batch's size. */
    public void setCombinedRange(int index, int count) {
        this.rangeIndex = index;
        this.rangeCount = count;
    }

    public int getRangeIndex() {
        return rangeIndex;
    }

    public int getRangeCount() {
        return rangeCount;
    }
    public double getPrice() {
        return price;
    }

}
