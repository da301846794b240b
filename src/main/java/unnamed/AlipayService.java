package unnamed;

import android.app.Activity;

/** Alipay sign-in, and pay and sign (PayService), of the SDK. */
public interface AlipayService extends FunctionBase, PayService {
    void login(Activity activity, boolean useWebView, AuthCallback callback);
}
