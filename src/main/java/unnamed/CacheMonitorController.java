/*
 * Starts or stops a single AdCacheMonitor according to a monitor switch in configuration delivered
 * over the default EventBus. registerEventBus must be called before onGlobalConfig2Event can
 * receive ConfigHolder events, which EventBus delivers on the main thread. unregisterEventBus
 * stops that delivery but does not stop or release a running monitor. The monitor field is created
 * lazily on the first enabling event and cleared when the switch turns off.
 */
package unnamed;

import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CacheMonitorController {
    private AdCacheMonitor adCacheMonitor;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(ConfigHolder configHolder) {
        long startTime = System.currentTimeMillis();
        AdConfig3 adConfig = configHolder.getConfig();
        // A missing config or missing settings leave the current monitor exactly as it is.
        if (adConfig != null) {
            AdConfig3.AdSettings settings = adConfig.adSettings;
            if (settings != null) {
                // A switch value of 1 turns monitoring on; any other value, including 0, turns it
                // off.
                if (settings.monitorSwitch == 1) {
                    // Repeated enabling events reuse the running monitor instead of starting a
                    // second one.
                    if (adCacheMonitor == null) {
                        adCacheMonitor = new AdCacheMonitor();
                        adCacheMonitor.init();
                        adCacheMonitor.start();
                    }
                } else {
                    // The monitor is stopped before it is released. The field is then cleared, so
                    // a later enabling event builds and starts a fresh monitor.
                    if (adCacheMonitor != null) {
                        adCacheMonitor.stop();
                        adCacheMonitor.release();
                    }
                    adCacheMonitor = null;
                    LogUtils.logVerboseWithTag(StringCipher.encode(""), StringCipher.encode(""));
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044025L) {
            System.out.println("" + duration);
        }
    }

    public void registerEventBus() {
        long startTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044025L) {
            System.out.println("" + duration);
        }
    }

    public void unregisterEventBus() {
        long startTime = System.currentTimeMillis();
        EventBus.getDefault().unregister(this);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044025L) {
            System.out.println("" + duration);
        }
    }
}
