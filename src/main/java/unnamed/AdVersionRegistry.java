/*
 * Maps keys to ad SDK version constants and turns a key into a small code-and-name record. The
 * static block fills versionsByKey once, when the class loads. getVersionInfo reads that table
 * directly and always returns a record, empty when the key is unknown. loadSource instead asks
 * AdSourceManager for a config, copies two of its fields into a record and keeps the record in
 * cachedSources, so each source name is looked up only once. preloadAll runs loadSource over every
 * key in versionsByKey to fill that cache ahead of use.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

public class AdVersionRegistry {

    /**
     * Filled only in the static block and only read afterwards; keys are produced by
     * StringCipher.encode.
     */
    public static final Map<String, AdVersion> versionsByKey;
    /**
     * Memo of loadSource results keyed by source name; only successful lookups are stored.
     */
    public static final Map<String, TargetInfo> cachedSources;
    public static final String emptyKey = StringCipher.encode("");
    public static final String emptySuffix = StringCipher.encode("");

    static {
        versionsByKey = new HashMap<>();
        cachedSources = new HashMap<>();
        // Each put maps one encoded key to one AdVersion constant; a key that repeats an earlier
        // one replaces that entry, as HashMap does.
        versionsByKey.put(StringCipher.encode(""), AdVersion.CSJ);
        versionsByKey.put(StringCipher.encode(""), AdVersion.GDT);
        versionsByKey.put(StringCipher.encode(""), AdVersion.KuaiShou);
        versionsByKey.put(StringCipher.encode(""), AdVersion.MOBVISTA);
        versionsByKey.put(StringCipher.encode(""), AdVersion.BAIDU);
        versionsByKey.put(StringCipher.encode(""), AdVersion.Sigmob);
        versionsByKey.put(StringCipher.encode(""), AdVersion.Vloveplay);
        versionsByKey.put(StringCipher.encode(""), AdVersion.MUSTANG);
        versionsByKey.put(StringCipher.encode(""), AdVersion.CSJMediation);
        versionsByKey.put(StringCipher.encode(""), AdVersion.TopOn);
        versionsByKey.put(StringCipher.encode(""), AdVersion.Bingomobi);
        versionsByKey.put(StringCipher.encode(""), AdVersion.OPPO);
        versionsByKey.put(StringCipher.encode(""), AdVersion.VIVO);
        versionsByKey.put(StringCipher.encode(""), AdVersion.TANX);
        versionsByKey.put(StringCipher.encode(""), AdVersion.ZJ);
        versionsByKey.put(StringCipher.encode(""), AdVersion.METEOR);
    }

    /**
     * Never returns null: an unknown or null key yields a fresh TargetInfo with targetCode 0 and
     * targetName null.
     */
    @NonNull
    public static TargetInfo getVersionInfo(String key) {
        long startTime = System.currentTimeMillis();
        TargetInfo versionInfo = new TargetInfo();
        AdVersion version = versionsByKey.get(key);
        if (version == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043883L) {
                System.out.println(elapsed + "");
            }
            return versionInfo;
        }
        // Copies the version's values, so changing the returned record does not change the
        // AdVersion.
        versionInfo.targetCode = version.getTargetCode();
        versionInfo.targetName = version.getTargetName();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043883L) {
            System.out.println(elapsed + "");
        }
        return versionInfo;
    }

    /**
     * Returns the cached record when one exists. Otherwise it builds one from AdSourceManager's
     * config and caches it. It returns null when there is no config.
     */
    public static TargetInfo loadSource(String sourceName) {
        long startTime = System.currentTimeMillis();
        // containsKey comes before get so that only names that were stored take this branch.
        if (cachedSources.containsKey(sourceName)) {
            TargetInfo cached = cachedSources.get(sourceName);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043883L) {
                System.out.println(elapsed + "");
            }
            return cached;
        }

        MemberInfo config = AdSourceManager.getConfig(sourceName);
        // A missing config is not cached, so a later call for the same name asks AdSourceManager
        // again.
        if (config == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043883L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        TargetInfo info = new TargetInfo();
        // The config's modifiers field becomes the code and its methodName field becomes the name.
        info.targetCode = config.modifiers;
        info.targetName = config.methodName;
        cachedSources.put(sourceName, info);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043883L) {
            System.out.println(elapsed + "");
        }
        return info;
    }

    public static void preloadAll() {
        long startTime = System.currentTimeMillis();
        // Uses versionsByKey keys as source names, so the cache ends up with the same keys as the
        // version table wherever a config exists.
        for (String key : versionsByKey.keySet()) {
            loadSource(key);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043883L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Plain mutable holder; callers may read the public fields directly or through the getters.
     */
    public static final class TargetInfo {

        public int targetCode;
        public String targetName;

        public int getTargetCode() {
            long startTime = System.currentTimeMillis();
            int code = targetCode;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043883L) {
                System.out.println(elapsed + "");
            }
            return code;
        }

        public String getTargetName() {
            long startTime = System.currentTimeMillis();
            String name = targetName;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043883L) {
                System.out.println(elapsed + "");
            }
            return name;
        }
    }
}
