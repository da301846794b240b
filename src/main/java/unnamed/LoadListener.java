package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Listener of a position-config load: the config, or the failure (each event has a second name it passes on to). */
public interface LoadListener {

    default void onAdPositionReady(PositionConfigBean bean) {
        onConfigLoaded(bean);
    }

    default void onConfigLoaded(PositionConfigBean bean) {
    }

    default void onError(int code, String message) {
        onLoadFailed(code, message);
    }

    default void onLoadFailed(int code, String message) {
    }
}
