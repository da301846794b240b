package unnamed;

/** Keeps the listener of the sign-in results. */
public interface ConfigService {
    void setLoginListener(WechatCallback listener);
}
