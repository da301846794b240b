package unnamed;

/** The login token the host app hands to the SDK, with the time it was issued. */
public class LoginInfo {
    private final String token;
    private final long timestamp;

    public LoginInfo(String token, long timestamp) {
        this.token = token;
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
