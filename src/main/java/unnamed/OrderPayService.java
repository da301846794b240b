package unnamed;

import android.app.Application;

/** Pays an order through the pay channel of the given tag. */
public interface OrderPayService {
    void pay(Application application, String tag, OrderCallback callback);
}
