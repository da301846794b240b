package unnamed;

/** The user's operating status: whether it is active, until when, and how often it is refreshed. */
public class StatusInfo {
    public boolean active;
    public long expireTime;
    public long interval;
}
