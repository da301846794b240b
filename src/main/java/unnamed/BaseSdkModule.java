package unnamed;

import android.app.Application;

/** Base of the SDK's modules that need the application. */
public abstract class BaseSdkModule {
    protected Application application;

    public void init(Application application) {
        this.application = application;
    }
}
