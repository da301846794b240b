package unnamed;

import com.talratra.guang.base.log.LogConfigE;

/** The SDK's log settings, as the host app's config (or the debug properties) give them. */
public final class LogConfigManager {
    private static final LogConfigManager INSTANCE = new LogConfigManager();

    private LogConfigE[] configs = new LogConfigE[0];

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfigs(LogConfigE[] configs) {
        this.configs = configs != null ? configs : new LogConfigE[0];
    }

    /** Whether the log of {@code tag} is on. */
    public boolean isEnabled(String tag) {
        for (LogConfigE config : configs) {
            if (config != null && config.tag != null && config.tag.equals(tag)) {
                return config.enabled;
            }
        }
        return false;
    }
}
