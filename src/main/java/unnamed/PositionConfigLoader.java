package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The preset position configs shipped with the app (PresetStrategyLoader), by ad position id: the fallback
 * when the server's config cannot be had. Loaded once, in the background from {@link #init(Context)} or on first use.
 */
public final class PositionConfigLoader {

    private static final PositionConfigLoader instance = new PositionConfigLoader();

    private final Map<String, AdConfigBean.AdPositionItem> presets = new ConcurrentHashMap<>();
    private Context context;
    private volatile boolean loaded;

    private PositionConfigLoader() {
    }

    public static PositionConfigLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        TaskExecutor2.execute(this::ensureLoaded);
    }

    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        Context ctx = context != null ? context : AppFacade.getApplication();
        AdConfigBean bean = new PresetStrategyLoader().loadStrategies(ctx);
        if (bean.items != null) {
            for (AdConfigBean.AdPositionItem item : bean.items) {
                if (item == null || item.positionConfig == null || item.imageUrls == null) {
                    continue;
                }
                for (String positionId : item.imageUrls) {
                    if (positionId != null) {
                        presets.put(positionId, item);
                    }
                }
            }
        }
        loaded = true;
    }

    /** A preset exists for the position: the server request may fail fast (no retries). */
    public boolean needsRetry(String positionId) {
        ensureLoaded();
        return positionId != null && presets.containsKey(positionId);
    }

    /** The preset config of the position as a holder (its config null when there is none). */
    public PositionConfigHolder load(String positionId, int loadMode) {
        ensureLoaded();
        AdConfigBean.AdPositionItem item = positionId == null ? null : presets.get(positionId);
        if (item == null) {
            return new PositionConfigHolder();
        }
        PositionConfigBean copy = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(item.positionConfig), PositionConfigBean.class);
        AdConfigBean.AdPositionItem fresh = new AdConfigBean.AdPositionItem();
        fresh.positionConfig = copy;
        fresh.positionType = item.positionType;
        fresh.imageUrls = item.imageUrls;
        return fresh.toAdBean(false);
    }

    /** The holder the config request starts from: the preset, not to be used in place of the server's answer. */
    public PositionConfigHolder loadHolder(String positionId, int loadMode) {
        return load(positionId, loadMode);
    }
}
