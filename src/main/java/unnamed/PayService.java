package unnamed;

import android.app.Activity;
import android.content.Context;

/** The pay channel: pays an order, or signs an auto-renew agreement. */
public interface PayService {
    void startPay(Activity activity, String tag, String orderId, LoginCallback callback);

    void startSign(Context context, String signInfo);
}
