package unnamed;

import android.content.Context;

/** Loads the signed-in user's configuration and tells the login listener. */
public interface ConfigService {
    void loadConfig(Context context, int type, LoginListener listener);

    void setLoginListener(LoginListener listener);
}
