/*
 * Keeps the registry of ad-platform sources: a static table of MemberInfo configs keyed by
 * signature, and a singleton that builds AdRequest2 instances from AdConfig settings, server-side
 * AdSourceIDConfig entries and plugin AdDelegate entries. initialize must run before getInstance.
 * Its constructor registers the built-in platforms whose settings are all non-empty, may
 * initialize the boot sources, then adds plugins. Most registrations go through addSource, which
 * creates the instance with createSource and stores it in sources. It records the upper-cased name
 * in enabledNames only when the source is supported and passes the version check. initSource and
 * loadSource later initialize one source by name, checking, locking on the name and checking again
 * so init is not repeated.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdSourceManager {

    /**
     * Maps a source name to the AdRequest2 class that instantiateSource creates reflectively;
     * initConfiguredSources checks whether a name is here to choose between addSource and
     * instantiateSource.
     */
    private static final Map<String, Class<? extends AdRequest2>> classRegistry = new HashMap<>();

    /**
     * Static table of MemberInfo keyed by signature, shared by every instance and filled only
     * through registerConfig.
     */
    private static final Map<String, MemberInfo> configs = new HashMap<>();

    /**
     * Stores config under its signature; a null config or one with an empty signature is ignored,
     * and a second config with the same signature replaces the first.
     */
    public static void registerConfig(MemberInfo config) {
        long currentTimeMillis = System.currentTimeMillis();
        if (config == null || TextUtils.isEmpty(config.signature)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        configs.put(config.signature, config);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /** Every source's registered config (its loader factory in targetClass, its SDK class in returnType). */
    public static java.util.Collection<MemberInfo> getConfigs() {
        // Returns the HashMap's live values view rather than a copy, so later registerConfig calls
        // show through it.
        return configs.values();
    }

    /**
     * Looks the name up as a signature in configs; returns null when nothing was registered under
     * it.
     */
    @Nullable
    public static MemberInfo getConfig(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        MemberInfo config = configs.get(name);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return config;
    }


    /**
     * Upper-cased names of enabled sources; addSource adds a name only when the source is
     * supported and passes checkMinVersion, while instantiateSource and registerSourceClass add it
     * once an instance is created.
     */
    private Set<String> enabledNames;
    /**
     * Settings from the first initialize call; registerDefaults reads each platform's keys from
     * it.
     */
    private AdConfig settings;
    /**
     * Source instances keyed either by the name passed to registerSource or by the instance's
     * getName(); unsupported placeholders are stored here too.
     */
    private Map<String, AdRequest2> sources;

    /**
     * Registration runs during construction, so settings must be non-null and everything
     * registerDefaults touches must be usable before initialize is called.
     */
    private AdSourceManager(AdConfig settings) {
        this.settings = settings;
        this.enabledNames = new HashSet<>();
        registerDefaults();
    }

    /**
     * Singleton set by initialize; getInstance throws while it is null.
     */
    private static AdSourceManager instance;

    /**
     * Creates the singleton on the first call using double-checked locking; later calls return the
     * existing instance and ignore their settings argument.
     */
    public static AdSourceManager initialize(AdConfig settings) {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(settings);
                }
            }
        }
        AdSourceManager manager = instance;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return manager;
    }

    /**
     * Returns the singleton without creating it, so initialize must have run first; otherwise a
     * RuntimeException is thrown.
     */
    public static AdSourceManager getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            throw new RuntimeException(StringCipher.encode(""));
        }
        AdSourceManager manager = instance;
        long elapsedTotal = System.currentTimeMillis() - currentTimeMillis;
        if(elapsedTotal > 1747735043980L) {System.out.println(elapsedTotal + "");}
        return manager;
    }

    /**
     * 注册各广告平台，参数为该平台所需的配置项；配置项有空值的平台不注册。
     */
    private void registerDefaults() {
        long currentTimeMillis = System.currentTimeMillis();
        // Reuses the map if it already exists, so a repeated call starts from no sources;
        // enabledNames is not cleared here.
        if (sources == null) {
            sources = new HashMap<>();
        } else {
            sources.clear();
        }
        // Each call passes the platform's setting values; addSource skips the platform when any of
        // them is empty, so a platform that takes two keys is registered only when both are
        // non-empty.
        addSource(StringCipher.encode(""), settings.getSetting1());
        addSource(StringCipher.encode(""), settings.getSetting2());
        addSource(StringCipher.encode(""), settings.getSetting3());
        addSource(StringCipher.encode(""), settings.getSetting4(), settings.getSetting5());
        addSource(StringCipher.encode(""), settings.getSetting6());
        addSource(StringCipher.encode(""), settings.getSetting7(), settings.getSetting8());
        addSource(StringCipher.encode(""), settings.getSetting9());
        addSource(StringCipher.encode(""), settings.getSetting10());
        addSource(StringCipher.encode(""), settings.getSetting11());
        addSource(StringCipher.encode(""), settings.getSetting12(), settings.getSetting13());
        addSource(StringCipher.encode(""), settings.getSetting14());
        addSource(StringCipher.encode(""), settings.getSetting15());
        // This platform gets a fixed argument instead of a value read from settings.
        addSource(StringCipher.encode(""), StringCipher.encode(""));
        addSource(StringCipher.encode(""), settings.getSetting16());
        addSource(StringCipher.encode(""), settings.getSetting17());
        addSource(StringCipher.encode(""), settings.getSetting18(), settings.getSetting19());
        addSource(StringCipher.encode(""), settings.getSetting20());
        addSource(StringCipher.encode(""), settings.getSetting21());
        addSource(StringCipher.encode(""), settings.getSetting22(), settings.getSetting23());
        // Boot sources are initialized right away only when isEnabled finds a config present and
        // the cache not in use.
        if (isEnabled()) {
            initAllSources();
        }
        // Plugins are added last, so registerPlugins skips a plugin whose name matches a built-in
        // platform that is already enabled.
        registerPlugins();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /**
     * 根据广告源配置，注册尚未启用的广告源
     */
    public void initConfiguredSources() {
        long currentTimeMillis = System.currentTimeMillis();
        // Walks the server-side AdSourceIDConfig map; the key is the source name, while
        // config.platform is the name passed on to registration.
        Map<String, AdSourceIDConfig> adSourceIDConfigs = AdConfigManager.getInstance().getConfigMap();
        for (String sourceName : adSourceIDConfigs.keySet()) {
            AdSourceIDConfig config = adSourceIDConfigs.get(sourceName);
            // Skips entries whose key, compared as given, is already in enabledNames, and entries
            // whose config is null.
            if (enabledNames.contains(sourceName) || config == null) {
                AdLogger.logWarn(StringCipher.encode(""), StringCipher.encode("") + sourceName + StringCipher.encode(""));
                continue;
            }
            // Collects only the non-empty identifiers in the order appId, appKey, appSecret; for
            // example appId "a", an empty appKey and appSecret "s" give args {"a","s"} of length
            // 2, so anyEmpty never rejects these args.
            List<String> ids = new ArrayList<>();
            if (!TextUtils.isEmpty(config.appId)) {
                ids.add(config.appId);
            }
            if (!TextUtils.isEmpty(config.appKey)) {
                ids.add(config.appKey);
            }
            if (!TextUtils.isEmpty(config.appSecret)) {
                ids.add(config.appSecret);
            }
            String[] args = ids.toArray(new String[ids.size()]);
            if (AppFacade.isLogEnabled()) {
                AdLogger.logWarn(StringCipher.encode(""), StringCipher.encode("") + sourceName + " " + config.toString());
                AdLogger.logWarn(StringCipher.encode(""), StringCipher.encode("") + sourceName + " " + args.length);
            }
            // Chooses the path by whether the key has a registered class: without one, addSource
            // builds the source through createSource; with one, instantiateSource creates the
            // registered class, looked up by config.platform.
            if (!classRegistry.containsKey(sourceName)) {
                AdLogger.logWarn(StringCipher.encode(""), StringCipher.encode(""));
                addSource(config.platform, args);
            } else {
                AdLogger.logWarn(StringCipher.encode(""), StringCipher.encode(""));
                instantiateSource(config.platform, args);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /**
     * Creates an instance of the given class through its no-argument constructor and stores it
     * under the instance's getName(); if construction fails, the stack trace is printed and
     * nothing is registered.
     */
    private void registerSourceClass(String source, Class<? extends AdRequest2> sourceClazz) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequest2 sourceClass = null;
        try {
            sourceClass = sourceClazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sourceClass != null) {
            sources.put(sourceClass.getName(), sourceClass);
            // The enabled name is the upper-cased source argument, which may differ from the key
            // used in sources.
            enabledNames.add(source.toUpperCase());
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /**
     * Creates a source from classRegistry by name; throws IllegalArgumentException when no class
     * is registered, and returns without registering when any argument is empty.
     */
    private void instantiateSource(String source, String... args) {
        long currentTimeMillis = System.currentTimeMillis();
        Class<? extends AdRequest2> sourceClazz = classRegistry.get(source);
        if (sourceClazz == null) {
            IllegalArgumentException argumentException = new IllegalArgumentException(StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            throw argumentException;
        }
        if (anyEmpty(args)) {
            AdLogger.logError(null, StringCipher.encode("") + sourceClazz.getSimpleName() + StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        // If the no-argument constructor fails, the failure is logged and sources and enabledNames
        // stay unchanged.
        AdRequest2 sourceClass = null;
        try {
            sourceClass = sourceClazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.logError(null, sourceClazz.getSimpleName() + StringCipher.encode(""));
        }
        if (sourceClass != null) {
            sources.put(sourceClass.getName(), sourceClass);
            enabledNames.add(source.toUpperCase());
            AdLogger.logMessage(null, StringCipher.encode("") + sourceClass.getClass().getSimpleName(), 2);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /**
     * Returns true when the created source is supported. False means either an empty argument or
     * an UnsupportedAdSource placeholder, which registerSource still stores in sources.
     */
    private boolean addSource(String source, String... args) {
        long currentTimeMillis = System.currentTimeMillis();
        if (anyEmpty(args)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return false;
        }
        boolean ret = registerSource(source);
        // checkMinVersion runs only for supported sources and can throw; the exception then leaves
        // addSource after the source was already put in sources.
        if (ret && checkMinVersion(source)) {
            enabledNames.add(source.toUpperCase());
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return ret;
    }

    /**
     * Always overwrites any entry under the same name with a fresh instance from createSource.
     */
    private boolean registerSource(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequest2 sourceMgr = createSource(name);
        sources.put(name, sourceMgr);
        // createSource never returns null, so only the placeholder type marks a source as
        // unsupported.
        boolean supported = !(sourceMgr instanceof UnsupportedAdSource);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return supported;
    }

    /**
     * Returns false when AppFacade has no config yet or ConfigManager says to use the cache;
     * otherwise true.
     */
    private boolean isEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppFacade.getConfig() == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return false;
        }
        if (ConfigManager.getInstance().shouldUseCache()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return false;
        }
        long elapsedTotal = System.currentTimeMillis() - currentTimeMillis;
        if(elapsedTotal > 1747735043980L) {System.out.println(elapsedTotal + "");}
        return true;
    }

    // 用于标记哪些广告平台在初始化的时候就需要执行初始化
    private boolean initialized = false;
    /**
     * Names are looked up in sources by exact key; a name with no entry there is skipped without
     * error.
     */
    private final String[] bootSources = new String[]{StringCipher.encode("")};

    public void initAllSources() {
        long currentTimeMillis = System.currentTimeMillis();
        // After the first pass the flag stays true, so later calls do nothing, even for boot
        // sources that were missing at that time.
        if (initialized) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        for (String bootSource : bootSources) {
            AdRequest2 sourceMgr = this.getSource(bootSource);
            if (sourceMgr == null) {
                continue;
            }
            if (sourceMgr.isInitialized()) {
                continue;
            }
            // Locks on the name string and checks again, so threads racing here call init at most
            // once per source; a source that is already loaded is also left alone.
            synchronized (bootSource) {
                if (sourceMgr.isInitialized() || sourceMgr.isLoaded()) {
                    continue;
                }
                sourceMgr.init(AppFacade.getApplication(), AppFacade.getConfig());
            }
        }
        initialized = true;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /**
     * Returns true if any argument is null or empty; a null or zero-length array counts as not
     * empty, so a call with no arguments passes. For example {"id", ""} returns true and {"id",
     * "key"} returns false.
     */
    private boolean anyEmpty(String... args) {
        long currentTimeMillis = System.currentTimeMillis();
        if (args == null || args.length == 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return false;
        }
        for (String arg : args) {
            if (TextUtils.isEmpty(arg)) {
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
                return true;
            }
        }
        long elapsedTotal = System.currentTimeMillis() - currentTimeMillis;
        if(elapsedTotal > 1747735043980L) {System.out.println(elapsedTotal + "");}
        return false;
    }

    /**
     * Adds each plugin config from AdConfigs under its getSourceName; entries with an empty name
     * are logged and skipped, as are names whose upper-cased form is already in enabledNames.
     */
    private void registerPlugins() {
        long currentTimeMillis = System.currentTimeMillis();
        List<AdDelegate> configs = AdConfigs.getConfigList();
        for (AdDelegate pluginConfig : configs) {
            String name = pluginConfig.getSourceName();
            if (TextUtils.isEmpty(name)) {
                AdLogger.logError(StringCipher.encode(""), StringCipher.encode("") + pluginConfig.getClass().getCanonicalName() + StringCipher.encode(""));
                continue;
            }
            if (enabledNames.contains(name.toUpperCase())) {
                AdLogger.logError(StringCipher.encode(""), "");
                continue;
            }
            // Registers the plugin with a single fixed argument; createSource then finds it
            // through AdConfigs.findConfig when no built-in implementation has that name.
            addSource(name, StringCipher.encode(""));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /**
     * Compares versions only when logging is enabled and otherwise returns true without looking.
     * With logging on, a loaded target code lower than the minimum throws a RuntimeException
     * naming the source and the minimum version name, and a missing loaded version passes.
     */
    private boolean checkMinVersion(String source) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppFacade.isLogEnabled()) {
            AdVersionRegistry.TargetInfo info = AdVersionRegistry.loadSource(source);
            AdVersionRegistry.TargetInfo min = AdVersionRegistry.getVersionInfo(source);
            if (info != null && info.getTargetCode() < min.getTargetCode()) {
                // 版本低于最低要求
                RuntimeException runtimeException = new RuntimeException(StringCipher.encode("") + source + StringCipher.encode("") + min.getTargetName());
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
                throw runtimeException;
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return true;
        }
        long elapsedTotal = System.currentTimeMillis() - currentTimeMillis;
        if(elapsedTotal > 1747735043980L) {System.out.println(elapsedTotal + "");}
        return true;
    }

    /**
     * Initializes one source by name if it exists and is not yet initialized; the first check
     * avoids the lock on the common path, and the second check under the lock keeps two callers
     * from both calling init.
     */
    public void initSource(final String source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequest2 sourceManager = this.getSource(source);
        if (sourceManager == null || sourceManager.isInitialized()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        synchronized (source) {
            if (sourceManager.isInitialized()) {
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
                return;
            }
            sourceManager.init(AppFacade.getApplication(), AppFacade.getConfig());
        }
        long elapsedTotal = System.currentTimeMillis() - currentTimeMillis;
        if(elapsedTotal > 1747735043980L) {System.out.println(elapsedTotal + "");}
    }

    /**
     * Reports through callback: false with a message when the name has no source, true at once
     * when it is already initialized, otherwise the result that load later passes to its
     * InitCallback.
     */
    public void loadSource(final String source, final ResultCallback4 callback) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequest2 sourceManager = this.getSource(source);
        if (sourceManager == null) {
            this.notifyListener(callback, false, StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        if (sourceManager.isInitialized()) {
            this.notifyListener(callback, true, "");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        synchronized (source) {
            if (sourceManager.isInitialized()) {
                this.notifyListener(callback, true, "");
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
                return;
            }
            // load receives an anonymous InitCallback that forwards each result through
            // dispatchCallback to the caller's callback.
            sourceManager.load(AppFacade.getApplication(), AppFacade.getConfig(), new AdRequest2.InitCallback() {
                @Override
                public void onResult(boolean success, String msg) {
                    long currentTimeMillis = System.currentTimeMillis();
                    dispatchCallback(AdSourceManager.this, callback, success, msg);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if(elapsed > 1747735043979L) {System.out.println(elapsed + "");}
                }
            });
        }
        long elapsedTotal = System.currentTimeMillis() - currentTimeMillis;
        if(elapsedTotal > 1747735043980L) {System.out.println(elapsedTotal + "");}
    }

    /**
     * Static bridge that lets the anonymous callback reach the private notifyListener of the given
     * instance.
     */
    public static void dispatchCallback(AdSourceManager this_, ResultCallback4 callback, boolean success, String msg) {
        long currentTimeMillis = System.currentTimeMillis();
        this_.notifyListener(callback, success, msg);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }

    /**
     * A null callback is ignored, so loadSource callers may pass null when they do not need the
     * result.
     */
    private void notifyListener(ResultCallback4 callback, boolean success, String msg) {
        long currentTimeMillis = System.currentTimeMillis();
        if (callback == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        callback.onResult(success, msg);
        long elapsedTotal = System.currentTimeMillis() - currentTimeMillis;
        if(elapsedTotal > 1747735043980L) {System.out.println(elapsedTotal + "");}
    }

    /**
     * Looks the name up as given, not upper-cased, and returns null for unknown names.
     */
    public AdRequest2 getSource(String source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequest2 sourceManager = sources.get(source);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return sourceManager;
    }

    /**
     * Returns a read-only view of enabledNames rather than a copy, so it reflects later
     * registrations; the names in it are upper-cased.
     */
    public Set<String> getSourceNames() {
        long currentTimeMillis = System.currentTimeMillis();
        Set<String> names = Collections.unmodifiableSet(enabledNames);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return names;
    }

    /**
     * Resolves a name in three steps: a built-in implementation from AdSourceFactory, then a
     * plugin AdDelegate wrapped in AdQueueController2, and last an UnsupportedAdSource
     * placeholder, so the result is never null.
     */
    public AdRequest2 createSource(String source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequest2 sourceManager = AdSourceFactory.getSourceByName(source);
        // 先查找已有的广告源实现，找不到再查找插件配置
        if (sourceManager != null) {
            AdLogger.logMessage(StringCipher.encode(""), StringCipher.encode("") + source, 2);
        } else {
            AdDelegate delegate = AdConfigs.findConfig(source);
            if (delegate != null) {
                AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + source);
                sourceManager = new AdQueueController2(delegate);
            } else {
                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + source + StringCipher.encode("") + source + StringCipher.encode("") + source + StringCipher.encode(""));
                sourceManager = new UnsupportedAdSource(source);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return sourceManager;
    }

    /**
     * Returns a new list copied from sources, placeholders included, so callers can change it
     * without touching the registry.
     */
    public List<AdRequest2> getAllSources() {
        long currentTimeMillis = System.currentTimeMillis();
        List<AdRequest2> allSources = new ArrayList<>(sources.values());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
        return allSources;
    }

    /**
     * Applies setEnabled to every stored source, placeholders included; when the map was never
     * created, it logs an error and does nothing.
     */
    public void setSourcesEnabled(boolean enabled) {
        long currentTimeMillis = System.currentTimeMillis();
        if (sources == null) {
            AdLogger.logError(null, StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
            return;
        }
        for (AdRequest2 sourceManager : sources.values()) {
            sourceManager.setEnabled(enabled);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if(elapsed > 1747735043980L) {System.out.println(elapsed + "");}
    }
}
