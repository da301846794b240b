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
}
