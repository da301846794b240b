package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Result of an ad-core request: the value, or an error code and message; position-config loads report the position. */
public interface AdCallback<T> {

    default void onSuccess(T result) {
    }

    default void onError(int code, String message) {
    }

    default void onAdPositionReady(PositionConfigBean bean) {
    }

    /** The result, under the name producers deliver it by; passed on to {@link #onSuccess}. */
    default void onResult(T result) {
        onSuccess(result);
    }

    /** A failure given as a request info (code and message). */
    default void onAdFailed(AdRequestInfo info) {
        onError(info != null ? info.getRequestType() : -1, info != null ? info.getRequestId() : null);
    }
}
