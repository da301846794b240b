package unnamed;

import android.app.Application;
import android.content.Context;

/** Base of the SDK's login and pay channels: keeps the application they were created with. */
public abstract class BaseSdk implements FunctionBase {
    protected Context appContext;

    @Override
    public void onCreate(Application application) {
        appContext = application.getApplicationContext();
    }
}
