/*
 * Matches ad report settings against the cached remote configuration, attaching each matched
 * title's batches and queuing the rest for strategy download. loadFromJson and processTasks share
 * one flow: look up batches with findTask, hand the list to the callback, then call
 * prefetchStrategies for titles without batches. Prefetching asks the injected downloader for each
 * missing strategy. On success, saveStrategy reads the protobuf file from the strategy directory,
 * converts it and stores it in AdPositionCache; otherwise it reports back through the downloader.
 * setDownloader must be called before any prefetch runs.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告策略管理单例类
 * 负责广告策略文件的读取、解析与拉取
 */
public class AdStrategyManager {

    /**
     * Created on the first getInstance call with the application context and kept for the process
     * lifetime.
     */
    private static AdStrategyManager instance;

    private final Context context;
    /**
     * Injected by setDownloader; prefetchStrategies and saveStrategy call it without a null check,
     * so it must be set before either runs.
     */
    private AdStrategyDownloader downloader;

    // 策略文件所在目录名
    private static final String rootDirName = null;
    private static final String subDirName = StringCipher.encode("");


    private AdStrategyManager(Context context) {
        this.context = context;
    }

    public static AdStrategyManager getInstance() {

        if (instance == null) {
            instance = new AdStrategyManager(AppFacade.getApplication());
        }
        return instance;
    }


    /**
     * 保存远程配置项
     * @param settings 任务设置
     */
    public void addTask(ReportSet.Report settings) {
        
        // Storage is delegated to AdPositionCache; the manager keeps nothing itself.
        AdPositionCache.saveRemoteSettings(settings);
    }


    /**
     * 设置下载器实例（依赖注入）
     * @param downloader 广告策略下载器
     */
    public void setDownloader(AdStrategyDownloader downloader) {

        this.downloader = downloader;
    }

    /**
     * 从JSON数组处理任务列表的入口方法
     * @param jsonArray 包含任务设置的JSON数组
     * @param callback 处理结果的回调
     */
    @WorkerThread
    public void loadFromJson(JSONArray jsonArray, LoaderCallback<List<ReportSet.Report>> callback) {
        
        // A null or empty array gives the callback null, while processTasks gives an empty list
        // for the same case.
        if (jsonArray == null || jsonArray.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        List<ReportSet.Report> items = new ArrayList<>();
        List<ReportSet.Report> syncitems = new ArrayList<>();
        // The remote configuration is fetched once and reused for every entry in the loop.
        ReportSet slotConfig = AdPositionCache.getRemoteConfig();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            // Each element is expected to be a JSON object; it is re-serialized and bound to
            // Report by fastjson.
            ReportSet.Report settings = JSON.parseObject(obj.toString(), ReportSet.Report.class);
            ArrayList<ReportSet.Batch> batches = findTask(slotConfig, settings.getTitle());
            //获取不到策略表时，加入待拉取列表
            if (batches != null && batches.size() > 0){
                // A match with at least one batch is complete, and its batches replace whatever
                // the parsed settings carried.
                settings.setBatches(batches);
                items.add(settings);
            }
            else
            {

                // Null means no config or no matching title, while an empty list means the title
                // matched but had no batches. The two cases are logged separately, and both are
                // queued for download.
                if (batches == null) {
                    AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + settings.getTitle() + StringCipher.encode(""));
                }
                else
                {
                    AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + settings.getTitle() + StringCipher.encode(""));
                }

                syncitems.add(settings);//也把异常的也归类为同步
                items.add(settings);//返回全部
            }
        }
        // The callback gets the list before any download starts, so unmatched entries arrive
        // without batches; downloaded strategies only reach AdPositionCache later.
        callback.onResult(items);

        if(syncitems.size() > 0)
        {
            prefetchStrategies(items,syncitems);
        }
    }

    /**
     * 处理任务列表的入口方法
     * @param cacheItems 任务列表
     * @param callback 处理结果的回调
     */
    @WorkerThread
    public void processTasks(ArrayList<ReportSet.Report> cacheItems, LoaderCallback<List<ReportSet.Report>> callback) {
        
        // Null or empty input yields an empty list rather than null.
        if (cacheItems == null || cacheItems.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }
        List<ReportSet.Report> items = new ArrayList<>();
        List<ReportSet.Report> syncitems = new ArrayList<>();
        ReportSet slotConfig = AdPositionCache.getRemoteConfig();
        for (int i = 0; i < cacheItems.size(); i++) {

            // Cached Report objects are changed in place through setBatches, not copied.
            ReportSet.Report settings = cacheItems.get(i);
            ArrayList<ReportSet.Batch> batches = findTask(slotConfig, settings.getTitle());
            //获取不到策略表时，加入待拉取列表
            if (batches != null && batches.size() > 0){
                settings.setBatches(batches);
                items.add(settings);
            }
            else
            {

                if (batches == null) {
                    AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + settings.getTitle() + StringCipher.encode(""));
                }
                else
                {
                    AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + settings.getTitle() + StringCipher.encode(""));
                }

                syncitems.add(settings);//也把异常的也归类为同步
                items.add(settings);//返回全部
            }
        }
        callback.onResult(items);

        if(syncitems.size() > 0)
        {
            prefetchStrategies(items,syncitems);
        }
    }


    /**
     * Searches primary reports first, then secondary. The first title match wins even if its
     * batches are null or empty, so a same-titled secondary entry is then never checked. Returns
     * null when the config is null or no title matches. The title passed in must be non-null
     * because equals is called on it.
     */
    private ArrayList<ReportSet.Batch> findTask(ReportSet slotConfig, String index)
    {
        if(slotConfig == null)
        {
            return null;
        }

        if(slotConfig.getPrimaryReports()!= null  && slotConfig.getPrimaryReports().size() > 0)
        {
            for (ReportSet.Report item :slotConfig.getPrimaryReports()) {
                if(index.equals(item.getTitle()))
                {
                   return item.getBatches();
                }
            }
        }

        if(slotConfig.getSecondaryReports()!= null  && slotConfig.getSecondaryReports().size() > 0)
        {
            for (ReportSet.Report item :slotConfig.getSecondaryReports()) {
                if(index.equals(item.getTitle()))
                {
                    return item.getBatches();
                }
            }
        }
        return null;

    }

    /**
     * 预加载策略
     * @param items 最终返回的数据
     * @param needAdd 需要拉取策略的缓存数据
     */
    private void prefetchStrategies(List<ReportSet.Report> items,List<ReportSet.Report> needAdd)
    {
        if (needAdd.size() == 0) {
            return;
        }

        // One count per entry; entries that already have batches count down at once, so only
        // pending downloads hold the latch. Example: 3 entries with 1 already batched leave the
        // count at 2 until both downloads call back.
        CountDownLatch latch = new CountDownLatch(needAdd.size());
        long startTime = System.currentTimeMillis();
        for (ReportSet.Report cacheItem :needAdd) {

            String name = cacheItem.getName();
            String index = cacheItem.getTitle();

            items.add(cacheItem);
            //有些数据的策略为null
            if(cacheItem.getBatches()==null || cacheItem.getBatches().size()==0) {

                downloader.loadStrategy(index, name, new ResultCallback2() {
                    @Override
                    public void onFail(String path) {
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(Object path) {
                        // The path argument is only cast here; saveStrategy finds the file by
                        // title, not by this path.
                        handleSuccess((String) path);
                    }

                    public void handleSuccess(String path) {
                        // Counting down before saveStrategy means an exception inside it still
                        // releases the latch.
                        latch.countDown();
                        saveStrategy(index, name);
                    }
                });
            }
            else
            {
                latch.countDown();
            }

        }

        //  等待所有下载完成，并设置超时时间
        TaskExecutor2.execute(  ()-> {
            try {
                // The wait runs on TaskExecutor2, so prefetchStrategies returns without blocking.
                // After at most 30 seconds, it logs whether all downloads finished, the remaining
                // count and the elapsed milliseconds.
                boolean await = latch.await(30, TimeUnit.SECONDS);
                String result = StringCipher.encode("");
                if (!await) {
                    result = StringCipher.encode("");
                }
                long endTime = System.currentTimeMillis();
                long time = endTime - startTime;
                AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + result + StringCipher.encode("") + latch.getCount() + StringCipher.encode("") + time + StringCipher.encode(""));
            } catch (InterruptedException e) {
            }
        });
    }


    /**
     * Reads the strategy file named by indexId, converts it and stores it in AdPositionCache under
     * the given name. A missing, unreadable, unparsable or table-less file is logged and reported
     * through the downloader instead.
     */
    public void saveStrategy(String indexId,String name)
    {
        AdAutoStrategyProto.AdAutoStrategy response = null;

        try {
            // Parse errors are caught here, so they fall through to the report branch with
            // response still null.
            response = readStrategy(indexId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //解析到了
        if (response != null && response.getAdAutoStrategyTablesList() != null && response.getAdAutoStrategyTablesList().size() > 0) {

            ReportSet.Report item = AdStrategyConverter.convertStrategy(response);
            item.setName(name);
            AdPositionCache.saveRemoteData(item);

        }
        else
        {
            AdLogger.logError(StringCipher.encode(""),StringCipher.encode("")+ indexId);
            downloader.reportData(indexId,name);
        }
    }


    /**
     * 读取广告策略文件
     * @param fileName 文件名
     * @return 解析后的策略对象
     * @throws Exception 解析异常
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String fileName) throws Exception {
        File strategyFile = getStrategyFile(fileName);

        // A missing or unreadable file yields null rather than an exception; only parsing can
        // throw.
        if (!strategyFile.exists() || !strategyFile.canRead()) {
            return null;
        }
        return parseStrategy(strategyFile);
    }

    /**
     * 获取策略文件对象
     * @param fileName 文件名
     * @return 策略文件
     */
    public File getStrategyFile(String fileName) {
        File dir = FileUtils2.getExternalOrInternalDir(context, rootDirName);
        File fontDir = new File(dir, subDirName);

        // Creating the subdirectory is a side effect, so even getCachedFile and readStrategy may
        // create it. The mkdirs result is ignored; if creation fails, the returned file simply
        // does not exist.
        if (!fontDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            fontDir.mkdirs();
        }
        return new File(fontDir, fileName);
    }

    /**
     * 获取缓存的策略文件
     * @param fileName 文件名
     * @return 策略文件，无缓存时返回null
     */
    public File getCachedFile(String fileName) {
        // Uses the same existence and readability check as readStrategy, but returns the File for
        // callers that read it themselves.
        File strategyFile = getStrategyFile(fileName);

        if (strategyFile.exists() && strategyFile.canRead()) {
            return strategyFile;
        } else {
            return null;
        }
    }

    /**
     * 解析策略文件
     * @param strategyFile 策略文件
     * @return 解析后的策略对象
     * @throws Exception 解析异常
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File strategyFile) throws Exception {
        // try-with-resources closes the stream whether parsing succeeds or throws; invalid
        // protobuf data reaches the caller as an exception.
        try (FileInputStream input = new FileInputStream(strategyFile)) {
            return AdAutoStrategyProto.AdAutoStrategy.parseFrom(input);
        }
    }

    /**
     * 删除策略文件
     * @param strategyFile 策略文件
     * @return 是否删除成功
     */
    public boolean deleteFile(File strategyFile) {
        // Returns false for a null or absent file. A delete that throws is logged with the path
        // and also returns false.
        if (strategyFile != null && strategyFile.exists()) {
            try {

                return strategyFile.delete();
            } catch (Exception e) {
                AdLogger.logError(null, StringCipher.encode("") + strategyFile.getAbsoluteFile());
            }

        }
        return false;
    }
}
