package unnamed;

/** The user's VIP state from the server: how long it lasts and the user token it belongs to. */
public class VipInfo {
    private long duration;
    private String token;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
