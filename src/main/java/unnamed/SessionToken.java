package unnamed;

/** State of one ad slot (position) of an AdManager2. */
public class SessionToken {

    private boolean ready;
    private boolean enabled;
    private long tokenId;
    private ProfileRecord owner;
    private long timestamp;
    private String priority;
    private int count;
    private String version;
    private String label;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    public void setOwner(ProfileRecord owner) {
        this.owner = owner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isReady() {
        return ready;
    }

    public String getPriority() {
        return priority;
    }

    public int getCount() {
        return count;
    }

    public String getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }

    public ProfileRecord getOwner() {
        return owner;
    }

}
