package unnamed;

/** Posted once the ad SDK's token is known. */
public class TokenUpdateEvent {
    public final String token;

    public TokenUpdateEvent(String token) {
        this.token = token;
    }
}
