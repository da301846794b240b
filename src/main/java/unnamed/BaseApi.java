package unnamed;

import android.content.Context;

/**
 * Base of the SDK's server APIs. Each API names the path of its service ({@link #getBaseUrl()}); a function's
 * address is the server host, that path and the function ({@link #getMethod(String)}). The host is the app's
 * server setting ({@link SdkSettings}) unless an API names another. Requests start with {@link #newRequest()}.
 */
public abstract class BaseApi {
    protected final Context context;
    /** What the requests of this API are started with ({@link HttpClient#newRequest(Context)}). */
    protected final Context requestType;

    public BaseApi(Context context) {
        this.context = context.getApplicationContext();
        this.requestType = this.context;
    }

    /** The path of this API's service on the server. */
    public abstract String getBaseUrl();

    /** The server host of this API. */
    public String getChannelName() {
        return SdkSettings.INSTANCE.getServerHost();
    }

    /** The address of the function {@code funName} of this API's service. */
    public String getMethod(String funName) {
        return DeviceInfoHelper.buildSignature(getChannelName(), getBaseUrl(), funName);
    }

    public JsonRequestBuilder newRequest() {
        return HttpClient.newRequest(context);
    }
}
