package unnamed;

import android.os.SystemClock;

/**
 * AdManager2's state for one key (ad position or request): request and start times, counters, its config and
 * the statistics record (owner) of its requests.
 */
public class AdCacheEntry {

    private ProfileRecord owner = new ProfileRecord();

    private Object config;

    private String id;

    private String requestMode;

    private long requestTime;

    private long startTime;

    private long timestamp = System.currentTimeMillis();

    private int count;

    private int version;

    private int priority;

    private boolean ready;

    private boolean active = true;

    private boolean enabled = true;

    public ProfileRecord getOwner() {
        return owner;
    }

    public Object getConfig() {
        return config;
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** A request in the given mode starts now. */
    public void markRequest(String mode) {
        this.requestMode = mode;
        this.requestTime = SystemClock.uptimeMillis();
        this.count++;
    }

    public String getRequestMode() {
        return requestMode;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.active = enabled;
    }

    private String label;

    private long tokenId;

    /** The record of the request's result (set once its position is ready). */
    public void setOwner(ProfileRecord owner) {
        this.owner = owner;
    }

    /** The request's label (reported with its result). */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** When the request's position became ready (uptime). */
    public long getTokenId() {
        return tokenId;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }
}
