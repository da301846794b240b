package unnamed;

/** Statistics of one ad request/show: the ad position config and the load result, sent with ad reports. */
public class AdEventBuilder {

    private int cacheSize;
    private int queueSize;
    private String positionId;
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String extraInfo;
    private String code;
    private String message;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private int ecpmLimit;
    private String adTag;
    private String posTag;
    private String requestId;
    private String sessionToken;
    private boolean reused;
    private int sortOrder2;
    private double score;
    private String displayName2;
    private String partnerName;
    private String flowName;
    private int loadMode;
    private int flowCode;
    private String legacyName;
    private String location;
    private String author2;
    private String thumbnail;
    private double scoreOrDefault;
    private boolean active;
    private double weight;
    private double scaleFactor3;
    private String cacheKey2;
    private String appId;
    private String appVersion;
    private String channel;
    private String userId;
    private String sceneId;
    private int positionType;
    private String osVersion;
    private String sdkVersion;

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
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

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setPosTag(String posTag) {
        this.posTag = posTag;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setReused(boolean reused) {
        this.reused = reused;
    }

    public int getSortOrder2() {
        return sortOrder2;
    }

    public double getScore() {
        return score;
    }

    public String getDisplayName2() {
        return displayName2;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getFlowName() {
        return flowName;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public int getFlowCode() {
        return flowCode;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getLegacyName() {
        return legacyName;
    }

    public String getLocation() {
        return location;
    }

    public String getAuthor2() {
        return author2;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public double getScoreOrDefault() {
        return scoreOrDefault;
    }

    public boolean isActive() {
        return active;
    }

    public double getWeight() {
        return weight;
    }

    public double getScaleFactor3() {
        return scaleFactor3;
    }

    public String getCacheKey2() {
        return cacheKey2;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return positionType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    private String apiKey;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setLegacyName(String legacyName) {
        this.legacyName = legacyName;
    }

    private String baseUrl;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String note;

    public void setNote(String note) {
        this.note = note;
    }

    private String userAgent;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    private double scale;

    public void setScale(double scale) {
        this.scale = scale;
    }

    private double volume;

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private boolean hidden;

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private String sourceTag;

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    private String sceneTag;

    public String getSceneTag() {
        return sceneTag;
    }

    public void setSceneTag(String sceneTag) {
        this.sceneTag = sceneTag;
    }

    private String sourceExtra;

    public String getSourceExtra() {
        return sourceExtra;
    }

    public void setSourceExtra(String sourceExtra) {
        this.sourceExtra = sourceExtra;
    }
}
