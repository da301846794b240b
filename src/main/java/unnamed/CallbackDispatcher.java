package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers WeChat answers and sign-in results to the callbacks of a scene: scene 1 to the one-off callbacks
 * (dropped once they have had the result), other scenes to the lasting ones; removed callbacks are skipped.
 */
public class CallbackDispatcher {
    private final List<WechatCallback> listeners;
    private final List<WechatCallback> tempListeners;
    private final CallbackRegistry registry;

    public interface Handler {
        void onResp(BaseResp response);

        void onResult(Document document);
    }

    public CallbackDispatcher(List<WechatCallback> listeners, List<WechatCallback> tempListeners, CallbackRegistry registry) {
        this.listeners = listeners;
        this.tempListeners = tempListeners;
        this.registry = registry;
    }

    public Handler getHandler(int scene) {
        final boolean oneOff = scene == 1;
        final List<WechatCallback> targets = oneOff ? tempListeners : listeners;
        return new Handler() {
            @Override
            public void onResp(BaseResp response) {
                for (WechatCallback callback : snapshot(targets)) {
                    callback.onResp(response);
                }
            }

            @Override
            public void onResult(Document document) {
                List<WechatCallback> current = snapshot(targets);
                if (oneOff) targets.clear();
                for (WechatCallback callback : current) {
                    callback.onAuthResult(document);
                }
            }
        };
    }

    private List<WechatCallback> snapshot(List<WechatCallback> targets) {
        List<WechatCallback> out = new ArrayList<>();
        for (WechatCallback callback : targets) {
            if (registry.isRegistered(callback)) out.add(callback);
        }
        return out;
    }
}
