/*
 * Loads the preset ad-position strategies from a protobuf file bundled in the app's assets and
 * turns them into an AdConfigBean. When logging is enabled, it can also read that file from the
 * external cache directory instead. loadStrategies is the entry point: readAssetOrCache supplies
 * the bytes, parseStrategies converts them, and syncStrategies logs which of three outcomes
 * occurred. In log mode a background task then runs cacheStrategies and writeStrategiesFile, which
 * either save the parsed items as JSON through StrategyFileCache or delete the earlier JSON file
 * when there are no items.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 预置广告策略加载
 */
public class PresetStrategyLoader {
    private static final boolean debugEnabled = false;
    /**
     * Appended to AppFacade.getPresetDir() to form the asset name that loadStrategies reads.
     */
    public static final String presetFileName = StringDecoder.decode("");
    private static final String logTag = StringDecoder.decode("");

    /**
     * Only logs; nothing is loaded or synced here. As loadStrategies calls it, (false,false) means
     * no bytes were found, (true,false) means bytes were found but not parsed, and (true,true)
     * means items were parsed.
     */
    public static void syncStrategies(boolean force, boolean failed) {
        long timeLongCalc = System.currentTimeMillis();


        boolean plainLog = false;
        int logLevel = 1;
        String logContent;
        String logContent2 = null;
        // The failed branch logs at info level and leaves logContent2 null, so the error log below
        // is skipped for it. The other two branches pick a level (1 for force, 2 otherwise) and a
        // second message.
        if (failed) {
            logContent = StringDecoder.decode("");
            plainLog = true;
        } else if (force) {
            logContent = StringDecoder.decode("");
            logContent2 = StringDecoder.decode("");
        } else {
            logContent = StringDecoder.decode("");
            logContent2 = StringDecoder.decode("");
            logLevel = 2;
        }

        String message = StringDecoder.decode("") + logContent;
        if (plainLog) {
            AdLogger.info(logTag, message);
        } else {
            AdLogger.logWithLevel(logTag, message, logLevel);
        }
        // The second message goes to the error log only in log mode, and only when a branch set
        // it.
        if (AppFacade.isLogEnabled() && !TextUtils.isEmpty(logContent2)) {
            AdLogger.errorLog(null, logContent2);
        }

        long timeLongEnd = System.currentTimeMillis();
        long timeLong = timeLongEnd - timeLongCalc;

        if (timeLong > 1747735043636L) {
            System.out.println(timeLong + "");
        }
    }

    /**
     * Runs on a TaskExecutor2 thread, posted by loadStrategies. It reads adConfig.items at run
     * time, not at the moment the task was posted.
     */
    private void cacheStrategies(AdConfigBean adConfig) {
        long timeLongCalc = System.currentTimeMillis();


        writeStrategiesFile(adConfig.items);

        long timeLongEnd = System.currentTimeMillis();
        long timeLong = timeLongEnd - timeLongCalc;

        if (timeLong > 1747735043636L) {
            System.out.println(timeLong + "");
        }
    }

    /**
     * A null or empty list deletes the cached JSON file instead of writing an empty one.
     */
    @WorkerThread
    private void writeStrategiesFile(List<AdConfigBean.AdPositionItem> items) {
        long timeLongCalc = System.currentTimeMillis();


        if (items != null && items.size() > 0) {
            // StrategyFileCache.save calls this callback synchronously once the write attempt
            // ends. The result of the write is not returned, so the callback checks file.exists()
            // to tell success from failure in the debug log.
            StrategyFileCache.save(items, (LoaderCallback<File>) file -> {
                long timeLongCalc1 = System.currentTimeMillis();


                if (!file.exists()) {
                    AdLogger.debug(logTag, StringDecoder.decode(""));
                } else {
                    AdLogger.debug(logTag, StringDecoder.decode("") + file.getAbsoluteFile());
                }

                long timeLongEnd1 = System.currentTimeMillis();
                long timeLong1 = timeLongEnd1 - timeLongCalc1;

                if (timeLong1 > 1747735043636L) {
                    System.out.println(timeLong1 + "");
                }
            });
        } else {
            // 本地无策略时，删除缓存文件
            StrategyFileCache.clear();
        }

        long timeLongEnd = System.currentTimeMillis();
        long timeLong = timeLongEnd - timeLongCalc;

        if (timeLong > 1747735043636L) {
            System.out.println(timeLong + "");
        }
    }

    /**
     * Returns null, not an empty list, when protobuf parsing throws or the message has zero
     * entries. The caller uses that null to set showAd to false.
     */
    private List<AdConfigBean.AdPositionItem> parseStrategies(byte[] data) {
        long timeLongCalc = System.currentTimeMillis();


        List<AdConfigBean.AdPositionItem> items = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData strategyData = null;
        try {
            strategyData = AdPresetStrategyProto.PresetStrategyData.parseFrom(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategyData == null || strategyData.getDataCount() == 0) {
            long timeLongEnd = System.currentTimeMillis();
            long timeLong = timeLongEnd - timeLongCalc;

            if (timeLong > 1747735043636L) {
                System.out.println(timeLong + "");
            }

            return null;
        }
        // Builds one item per proto entry, in the same order. imageUrls receives the entry's ad
        // position id list, and positionType receives its position type.
        for (int i = 0; i < strategyData.getDataCount(); i++) {
            AdConfigBean.AdPositionItem item = new AdConfigBean.AdPositionItem();
            AdPresetStrategyProto.PersetStrategy strategy = strategyData.getData(i);
            item.positionConfig = AdConfigConverter.convert(strategy.getAdConfig());
            item.imageUrls = strategy.getAdPositionIdListList();
            item.positionType = strategy.getAdPositionType();
            // AdConfigConverter.convert may yield null; the type name is set only on a non-null
            // config, while the item is still added.
            if (item.positionConfig != null) {
                item.positionConfig.setAdPositionTypeName(strategy.getAdPositionTypeName());
            }
            items.add(item);
        }

        long timeLongEnd = System.currentTimeMillis();
        long timeLong = timeLongEnd - timeLongCalc;

        if (timeLong > 1747735043636L) {
            System.out.println(timeLong + "");
        }


        return items;
    }

    /**
     * Debug-logs the item's string form under logTag.
     */
    private static void logItem(AdConfigBean.AdPositionItem item) {
        long timeLongCalc = System.currentTimeMillis();


        AdLogger.debug(logTag, StringDecoder.decode("") + item);

        long timeLongEnd = System.currentTimeMillis();
        long timeLong = timeLongEnd - timeLongCalc;

        if (timeLong > 1747735043636L) {
            System.out.println(timeLong + "");
        }
    }

    /**
     * Returns the full contents of the asset, or null when the asset cannot be opened and no
     * fallback succeeds.
     */
    private byte[] readAssetOrCache(String name) {
        long timeLongCalc = System.currentTimeMillis();

        InputStream is = null;
        // A failed asset open is silently ignored, so the stream stays null and the fallback below
        // is tried.
        try {
            is = Utils.getApp().getAssets().open(name);
        } catch (IOException e) {
        }
        // assets中没有时，日志模式下改读外部缓存目录
        if (AppFacade.isLogEnabled() && is == null) {
            // The fallback path is the external cache directory joined with the same name. A
            // missing file there leaves the stream null, and null is then returned.
            try {
                String path = AppFacade.getApplication().getExternalCacheDir() + StringDecoder.decode("") + name;
                AdLogger.warn(logTag, StringDecoder.decode("") + path, 2);
                is = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = null;
        if (is != null) {
            // Reads the whole stream into memory at once.
            bytes = ConvertUtils.input2OutputStream(is).toByteArray();
        }

        long timeLongEnd = System.currentTimeMillis();
        long timeLong = timeLongEnd - timeLongCalc;

        if (timeLong > 1747735043636L) {
            System.out.println(timeLong + "");
        }


        return bytes;
    }

    /**
     * Never returns null; the outcome is encoded in the bean's fields.
     */
    @NonNull
    public AdConfigBean loadStrategies(Context context) {
        long timeLongCalc = System.currentTimeMillis();


        // Example: if the asset exists but is corrupt, then hasData is true, items is null,
        // keepAlive is true and showAd is false. If no asset exists at all, keepAlive and showAd
        // are both false.
        AdConfigBean data = new AdConfigBean();
        byte data2[] = readAssetOrCache(AppFacade.getPresetDir() + presetFileName);
        boolean hasData = data2 != null && data2.length > 0;
        List<AdConfigBean.AdPositionItem> items = null;
        if (hasData) {
            items = parseStrategies(data2);
        }
        data.items = items;
        data.keepAlive = hasData;
        data.showAd = items != null;
        if (items == null) {
            if (!hasData) {
                syncStrategies(false, false);
            } else {
                syncStrategies(true, false);
            }
        } else {
            syncStrategies(true, true);
        }

        // The lambda captures the same bean that is returned, so any change the caller makes to
        // data.items before the task runs changes what gets written.
        if (AppFacade.isLogEnabled()) {
            // 日志模式下把解析出的策略写入外部缓存目录
            TaskExecutor2.execute(() -> cacheStrategies(data));
        }
        long timeLongEnd = System.currentTimeMillis();
        long timeLong = timeLongEnd - timeLongCalc;

        if (timeLong > 1747735043635L) {
            System.out.println(timeLong + "");
        }


        return data;
    }

    /**
     * 预置策略文件缓存
     */
    public final static class StrategyFileCache {
        /**
         * Holds the external-cache location of the JSON copy of the parsed strategies. Its path is
         * the external cache directory plus fileName, which itself starts with
         * AppFacade.getPresetDir().
         */
        private final static String dirName = StringDecoder.decode("");

        public final static String fileName = AppFacade.getPresetDir() + StringDecoder.decode("");

        private StrategyFileCache() {
        }

        /**
         * Raw-typed entry point that forwards to doSave unchanged; callers must pass
         * AdPositionItem lists and a File callback.
         */
        public static void save(List itemList, LoaderCallback callback) {
            long timeLongCalc = System.currentTimeMillis();


            doSave(itemList, callback);

            long timeLongEnd = System.currentTimeMillis();
            long timeLong = timeLongEnd - timeLongCalc;

            if (timeLong > 1747735043635L) {
                System.out.println(timeLong + "");
            }

        }

        /**
         * Creates the cache directory if it is missing, then writes the list as fastjson JSON,
         * overwriting any earlier copy. It invokes the callback on the calling thread whether or
         * not the write succeeded.
         */
        private static void doSave(List<AdConfigBean.AdPositionItem> itemList, LoaderCallback<File> callback) {
            long timeLongCalc = System.currentTimeMillis();


            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File file = resolveFile(cacheDir, fileName);
            FileIOUtils.writeFileFromString(file, JSON.toJSONString(itemList));
            callback.onResult(file);

            long timeLongEnd = System.currentTimeMillis();
            long timeLong = timeLongEnd - timeLongCalc;

            if (timeLong > 1747735043635L) {
                System.out.println(timeLong + "");
            }
        }

        /**
         * Takes the application's external cache directory from Context.getExternalCacheDir. Save
         * and delete both resolve fileName against it, so both act on the same file.
         */
        private static File getCacheDir() {
            long timeLongCalc = System.currentTimeMillis();

            File externalCacheDir = AppFacade.getApplication().getExternalCacheDir();
            long timeLongEnd = System.currentTimeMillis();
            long timeLong = timeLongEnd - timeLongCalc;

            if (timeLong > 1747735043635L) {
                System.out.println(timeLong + "");
            }


            return externalCacheDir;
        }

        /**
         * Deletes only when the file exists and is writable; the result of delete() is ignored, so
         * a failed delete goes unreported.
         */
        private static void deleteFile() {
            long timeLongCalc = System.currentTimeMillis();

            File cacheDir = getCacheDir();
            File file = resolveFile(cacheDir, fileName);
            if (file.exists() && file.canWrite()) {
                file.delete();
            }

            long timeLongEnd = System.currentTimeMillis();
            long timeLong = timeLongEnd - timeLongCalc;

            if (timeLong > 1747735043635L) {
                System.out.println(timeLong + "");
            }
        }

        /**
         * Public wrapper around deleteFile, used when there are no strategies to cache.
         */
        public static void clear() {
            long timeLongCalc = System.currentTimeMillis();


            deleteFile();

            long timeLongEnd = System.currentTimeMillis();
            long timeLong = timeLongEnd - timeLongCalc;

            if (timeLong > 1747735043635L) {
                System.out.println(timeLong + "");
            }
        }

        /**
         * With File(parent, child), the name is appended under dir even if it contains separators,
         * so fileName's preset-directory prefix becomes subfolders of the cache directory.
         */
        private static File resolveFile(File dir, String name) {
            long timeLongCalc = System.currentTimeMillis();

            File file = new File(dir, name);
            long timeLongEnd = System.currentTimeMillis();
            long timeLong = timeLongEnd - timeLongCalc;

            if (timeLong > 1747735043635L) {
                System.out.println(timeLong + "");
            }

            return file;
        }
    }
}
