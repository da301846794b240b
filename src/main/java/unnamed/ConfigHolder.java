/*
 * Holds a fixed AdConfig3 and reports whether its feature switch is on: isFeatureOn is true only
 * when the config and its switches are both present and enabled equals 1, so a null at either
 * level gives false.
 */
package unnamed;

public class ConfigHolder {
    private final AdConfig3 config;

    public ConfigHolder(AdConfig3 config) {
        this.config = config;
    }


    public AdConfig3 getConfig() {
        long startTime = System.currentTimeMillis();
        // 耗时统计，阈值远大于任何实际耗时
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044016L) {
            System.out.println(elapsed + "ms)");
        }
        return config;
    }

    public boolean isFeatureOn() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044016L) {
            System.out.println(elapsed + "ms)");
        }
        return getConfig() != null && getConfig().switches != null && getConfig().switches.enabled == 1;
    }
}
