/*
 * Coordinates loading of ad auto-strategy data and tells listeners when it is ready. A single
 * instance, built lazily through a holder class, wires three collaborators: the shared
 * AdStrategyManager repository, which it registers itself with as downloader; a ResourceDownloader
 * over that repository for per-state fetches; and an AutoStrategyFetcher for the strategy,
 * strategy-file and statistics requests. Responses are converted or parsed into a ReportSet,
 * passed through the repository where needed, and handed to the caller's listener. A status field
 * moves from idle to success or failure on the first strategy result, and callbacks registered
 * while idle are queued and flushed once that result arrives.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategyManager2 implements AdStrategyDownloader {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    private static final String TAG = StringCipher.encode("");

    /**
     * Static accessor for the repository field, used by the anonymous callback in fetchAndCache to
     * reach it through the enclosing instance.
     */
    public static AdStrategyManager getRepo(AdStrategyManager2 adStrategyManager2) {
        long time = System.currentTimeMillis();
        AdStrategyManager adStrategyManager = adStrategyManager2.strategyRepo;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
        return adStrategyManager;
    }

    private final AdStrategyManager strategyRepo;
    private final ResourceDownloader remoteSource ;
    private final AutoStrategyFetcher cacheStore;
    /**
     * Callbacks waiting for the first strategy result; access is guarded by synchronizing on the
     * list itself.
     */
    private final List<LoaderCallback<Boolean>> pendingCallbacks = new ArrayList<>();
    /**
     * Stays STATUS_IDLE until requestStrategies gets an answer; after that it is never set back to
     * idle, which isLoaded and registerCallback rely on.
     */
    private int status = STATUS_IDLE;
    public static final boolean DEBUG_ENABLED = false;

    /**
     * Holder idiom: INSTANCE is created on first use of this class, and the JVM's class
     * initialization makes that creation happen once even with concurrent callers.
     */
    public static final class InstanceHolder {
        private static final AdStrategyManager2 INSTANCE = new AdStrategyManager2();

        private InstanceHolder() {}

        public static AdStrategyManager2 getInstance() {
            long time = System.currentTimeMillis();
            AdStrategyManager2 adStrategyManager2 = INSTANCE;
            long time2 = System.currentTimeMillis();
            if (time2 - time > 1747735043620L) {
                System.out.println(time2 - time+"");
            }
            return adStrategyManager2;
        }
    }

    public AdStrategyManager2() {
        cacheStore = new AutoStrategyFetcher(AppFacade.getApplication());
        strategyRepo = AdStrategyManager.getInstance();
        // The repository is told to use this object as its downloader before the
        // ResourceDownloader is built around the same repository.
        strategyRepo.setDownloader(this);
        remoteSource = new ResourceDownloader(strategyRepo);
    }

    public static AdStrategyManager2 getInstance() {
        long time = System.currentTimeMillis();
        AdStrategyManager2 value = InstanceHolder.getInstance();
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    private void handleStrategySuccess(ResultCallback2 bp, AdAutoStrategyProto.AdAutoStrategyResponse response) {
        long time = System.currentTimeMillis();
        // Status is set before the caller's callback runs, so a registerCallback made from inside
        // onSuccess is answered at once instead of being queued.
        status = STATUS_SUCCESS;
        bp.onSuccess(AdStrategyConverter.convert(response));
        // 通知等待的回调
        notifyPendingCallbacks(true);
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    private void handleStrategyError(ResultCallback2 bp, VolleyError error) {
        long time = System.currentTimeMillis();
        // Here the callback runs while status may still be idle, so a registration made inside
        // onFail is queued and then flushed with false just below.
        bp.onFail(error.getMessage());
        // A failure only moves idle to failed, so an earlier success is kept and later
        // registrations still see true.
        if (status == STATUS_IDLE) {
            status = STATUS_FAILED;
        }
        // 通知等待的回调
        notifyPendingCallbacks(false);
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    private void notifyPendingCallbacks(boolean success) {
        long time = System.currentTimeMillis();
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                AdLogger.log(null, StringCipher.encode(""));
            }
            for (LoaderCallback<Boolean> pendingCallback : pendingCallbacks) {
                // Each waiting callback is posted to TaskExecutor2 rather than run inline and
                // captures the success value passed in; the list is cleared inside the same lock,
                // so each queued callback is notified once.
                TaskExecutor2.execute(() -> {
                    long time3 = System.currentTimeMillis();
                    pendingCallback.onResult(success);
                    long time4 = System.currentTimeMillis();
                    if (time4 - time3 > 1747735043620L) {
                        System.out.println(time4 - time3+"");
                    }
                });
            }
            pendingCallbacks.clear();
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    private void handleFileResponse(final Listeners.SuccessListener<ReportSet> callback,AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        long time = System.currentTimeMillis();
        ReportSet reportSet = AdStrategyConverter.convert(response);
        ArrayList<ReportSet.Report> reports = new ArrayList<>();
        List<ReportSet.Report> secondaryReports = reportSet.getSecondaryReports();
        // Secondary reports go first into the combined list, and each is queued on the repository
        // as a task.
        reports.addAll(secondaryReports);
        for (ReportSet.Report report : secondaryReports) {
            strategyRepo.addTask(report);
        }
        // The primary reports go through processTasks, and its result is appended after the
        // secondaries. The combined list then replaces the set's primaries: for example, 2
        // secondaries plus 3 returned reports give 5 primaries, with the secondaries first. The
        // listener may be null.
        strategyRepo.processTasks(reportSet.getPrimaryReports(), reports1 -> {
            long time3 = System.currentTimeMillis();
            reports.addAll(reports1);
            reportSet.setPrimaryReports(reports);
            if (callback != null) {
                callback.onSuccess(reportSet);
            }
            long time4 = System.currentTimeMillis();
            if (time4 - time3 > 1747735043620L) {
                System.out.println(time4 - time3+"");
            }
        });
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    private void handleJsonResponse(final Listeners.SuccessListener<ReportSet> callback, JSONObject response) {
        long time = System.currentTimeMillis();
        ReportSet reportSet = new ReportSet();
        ArrayList<ReportSet.Report> reports = new ArrayList<>();
        // The same list object is installed now and filled later, so the additions below,
        // including those made in the loadFromJson callback, show up in reportSet.
        reportSet.setPrimaryReports(reports);
        // optJSONArray returns null when the key is absent, and calling toString on that would
        // throw, so the response must carry this array.
        List<ReportSet.Report> parsedReports = JSON.parseArray(response.optJSONArray(StringCipher.encode("")).toString(), ReportSet.Report.class);
        reports.addAll(parsedReports);
        // A second array lookup goes to the repository, and whatever it yields is appended after
        // the parsed reports before the listener runs.
        JSONArray jArray=response.optJSONArray(StringCipher.encode(""));
        strategyRepo.loadFromJson(jArray, reports1 -> {
            long time3 = System.currentTimeMillis();
            reports.addAll(reports1);
            if (callback != null) {
                callback.onSuccess(reportSet);
            }
            long time4 = System.currentTimeMillis();
            if (time4 - time3 > 1747735043620L) {
                System.out.println(time4 - time3+"");
            }
        });
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }
    public void fetchStrategyFile(final Listeners.SuccessListener<ReportSet> callback, final Listeners.ErrorListener errorListener) {
        long time = System.currentTimeMillis();
        // The file response is handled through handleFileResponse, and failures go straight to the
        // caller's errorListener without touching status.
        cacheStore.requestAutoStrategyFile(response -> {
            handleFileResponse(callback,response);
        }, errorListener);
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    public void loadStrategy(String state, String name, ResultCallback2<String> callback) {
        long time = System.currentTimeMillis();
        remoteSource.fetch(state, name, callback);
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    public void fetchAndCache(String state, String name) {
        long time = System.currentTimeMillis();
        // On success the repository saves the state and name pair; the response body itself is not
        // passed on, and failures are ignored.
        remoteSource.fetch(state, name, new ResultCallback2<String>() {
            @Override
            public void onSuccess(String response) {
                long time3 = System.currentTimeMillis();
                handleResult(response);
                long time4 = System.currentTimeMillis();
                if (time4 - time3 > 1747735043619L) {
                    System.out.println(time4 - time3+"");
                }
            }

            public void handleResult(String response) {
                long time3 = System.currentTimeMillis();
                AdStrategyManager2.getRepo(AdStrategyManager2.this).saveStrategy(state, name);
                long time4 = System.currentTimeMillis();
                if (time4 - time3 > 1747735043619L) {
                    System.out.println(time4 - time3+"");
                }
            }

            @Override
            public void onFail(String error) {
                long time3 = System.currentTimeMillis();
                long time4 = System.currentTimeMillis();
                if (time4 - time3 > 1747735043619L) {
                    System.out.println(time4 - time3+"");
                }
            }
        });
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    public boolean isLoaded() {
        long time = System.currentTimeMillis();
        // True once either a success or a failure has been recorded, not only on success.
        boolean value = status != STATUS_IDLE;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    public void reportData(String state, String name) {
        long time = System.currentTimeMillis();
        // Delegates to the downloader's prefetch, with no callback.
        remoteSource.prefetch(state, name);
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    public void requestStrategies(ResultCallback2<ReportSet> bp) {
        long time = System.currentTimeMillis();
        // This is the only path that changes status and flushes pendingCallbacks.
        cacheStore.requestAutoStrategy(response -> {
            handleStrategySuccess(bp, response);
        }, error ->{
            handleStrategyError(bp, error);
        });
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    public void registerCallback(LoaderCallback<Boolean> callback) {
        long time = System.currentTimeMillis();
        int current = status;
        // While idle the callback is queued; otherwise it runs synchronously on the calling
        // thread, receiving true only for STATUS_SUCCESS.
        if (current == STATUS_IDLE) {
            synchronized (pendingCallbacks) {
                AdLogger.log(null, StringCipher.encode(""));
                pendingCallbacks.add(callback);
            }
        } else {
            callback.onResult(current == STATUS_SUCCESS);
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    public void unregisterCallback(LoaderCallback<Boolean> callback) {
        long time = System.currentTimeMillis();
        synchronized (pendingCallbacks) {
            // Removes the first equal entry, and has no effect once the queue has been flushed or
            // if the callback was never queued.
            pendingCallbacks.remove(callback);
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }

    public void reportStatistics(final Listeners.SuccessListener<ReportSet> callback,final Listeners.ErrorListener errorListener) {
        long time = System.currentTimeMillis();
        // Statistics replies are parsed as JSON through handleJsonResponse, and errors go to
        // errorListener.
        cacheStore.postStatistics(object -> {
            handleJsonResponse(callback, object);
        },errorListener);
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043620L) {
            System.out.println(time2 - time+"");
        }
    }
}
