package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What a loader learns about its ad while it is requested and bid on: the request (session, token, user,
 * channel, app key/id, placement, plugin version), the bid (source, price, token, time) and the advertised
 * app (name, corporation, package, description). Reported with the loader's events.
 */
public class AdTracker {

    private String adapterName;
    private String sessionId;
    private String token;
    private String userId;
    private String channel;
    private String appKey;
    private String appId;
    private String placementId;
    private String pluginVersion;
    private String adSource;
    private String bidPrice;
    private String bidToken;
    private String requestTime;
    private String customExtra;
    private String requestId;
    private String trackedRequestId;
    private String source;
    private String params;
    private String name;
    private String corporation;
    private String packageName;
    private String description;
    private final List<String> tracked = new ArrayList<>();

    public void setAdapterName(String adapterName) { this.adapterName = adapterName; }
    public String getAdapterName() { return adapterName; }
    /** The tag of the tracked ad: the adapter class that requested it. */
    public String getTag() { return adapterName; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getSessionId() { return sessionId; }
    public void setToken(String token) { this.token = token; }
    public String getToken() { return token; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserId() { return userId; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getChannel() { return channel; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppKey() { return appKey; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getPlacementId() { return placementId; }
    public void setPluginVersion(String pluginVersion) { this.pluginVersion = pluginVersion; }
    public String getPluginVersion() { return pluginVersion; }
    public void setAdSource(String adSource) { this.adSource = adSource; }
    public String getAdSource() { return adSource; }
    public void setBidPrice(String bidPrice) { this.bidPrice = bidPrice; }
    public String getBidPrice() { return bidPrice; }
    public void setBidToken(String bidToken) { this.bidToken = bidToken; }
    public String getBidToken() { return bidToken; }
    public void setRequestTime(String requestTime) { this.requestTime = requestTime; }
    public String getRequestTime() { return requestTime; }
    public void setCustomExtra(String customExtra) { this.customExtra = customExtra; }
    public String getCustomExtra() { return customExtra; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getRequestId() { return requestId; }
    public void setTrackedRequestId(String trackedRequestId) { this.trackedRequestId = trackedRequestId; }
    public String getTrackedRequestId() { return trackedRequestId; }
    public void setSource(String source) { this.source = source; }
    public String getSource() { return source; }
    public void setName(String name) { this.name = name; }
    public String getName() { return name; }
    public void setCorporation(String corporation) { this.corporation = corporation; }
    public String getCorporation() { return corporation; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getPackageName() { return packageName; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }

    /** The request parameters sent for the bid. */
    public void trackParams(String params) { this.params = params; }
    public String getParams() { return params; }

    /** A value the source attached to the ad (its media extra), kept in arrival order. */
    public void track(String value) { tracked.add(value); }
    public List<String> getTracked() { return tracked; }
}
