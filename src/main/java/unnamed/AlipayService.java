package unnamed;

import android.app.Activity;
import android.content.Context;

/** Alipay sign-in and pay of the SDK. */
public interface AlipayService extends FunctionBase {
    void openBrowser(Context ctx, String url);

    void login(Activity activity, boolean useWebView, AuthCallback callback);

    void pay(Activity activity, String orderInfo, String date, LoginCallback callback);
}
