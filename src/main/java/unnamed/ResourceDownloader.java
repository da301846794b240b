/*
 * Downloads remote resources into files named by a cache key and reports each file's absolute path
 * through a callback. fetch serves an already cached file at once and downloads only when none
 * exists. prefetch refreshes a file in the background, replacing the old copy and allowing one
 * attempt per key every five minutes. Both share the in-flight key set, so a key being downloaded
 * by either is not requested again until that download ends.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ResourceDownloader {

    /**
     * Minimum gap between prefetch attempts for one key: 5 × 60 × 1000 = 300000 ms.
     */
    public static final int RETRY_INTERVAL_MS = 5 * 60 * 1000;

    private final AdStrategyManager cache;
    /**
     * Keys with a download under way. A key is added before download starts and removed in both
     * outcome callbacks, so a failure frees it for a later retry.
     */
    private final Set<String> inFlight;
    /**
     * Time of the last prefetch start per key, in epoch milliseconds; fetch neither reads nor
     * writes it.
     */
    private final Map<String, Long> lastAttempt;

    public ResourceDownloader(AdStrategyManager cache) {
        this.cache = cache;
        this.inFlight = Collections.synchronizedSet(new HashSet<>());
        lastAttempt = new HashMap<>();
    }

    private void download(String cacheKey, String url, ResultCallback2<String> callback) {
        long start = System.currentTimeMillis();
        OkHttpClient client = HttpClientHelper.getClient();
        Request request = new Request.Builder().url(url).build();
        // The request is enqueued, so this method returns before the transfer starts, and the
        // callbacks run later on the HTTP client's threads, not the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long callbackStart = System.currentTimeMillis();
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043618L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long callbackStart = System.currentTimeMillis();
                // The response body is streamed straight into the file the cache manager assigns
                // to this key, replacing whatever it held.
                File file = cache.getStrategyFile(cacheKey);

                AdLogger.log(StringCipher.encode(""), Thread.currentThread().getName() + StringCipher.encode("") + file.getAbsolutePath());
                BufferedSink sink = null;
                boolean flag = false;
                String message = null;

                try {
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();
                    flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    message = e.getMessage();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }

                if (callback != null) {
                    if (flag) {
                        callback.onSuccess(file.getAbsolutePath());
                    } else {
                        callback.onFail(StringCipher.encode("") + message);
                    }
                }
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043618L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043619L) {
            System.out.println(elapsed + "");
        }
    }

    public void fetch(String cacheKey, String url, ResultCallback2<String> callback) {
        long start = System.currentTimeMillis();
        // A cached file skips the network: the callback succeeds synchronously on the caller's
        // thread with the stored path.
        File cached = cache.getCachedFile(cacheKey);
        if (cached != null) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + cacheKey + StringCipher.encode(""));
            if (callback != null) {
                callback.onSuccess(cached.getAbsolutePath());
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043619L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // A second fetch for a key already downloading returns without invoking its callback at
        // all; only the first caller learns the outcome.
        if (inFlight.contains(cacheKey)) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + cacheKey + StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043619L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        inFlight.add(cacheKey);
        // The wrapper clears the in-flight mark before forwarding, so the caller's callback can
        // start a new fetch for the same key.
        download(cacheKey, url, new ResultCallback2<String>() {
            @Override
            public void onFail(String message) {
                long callbackStart = System.currentTimeMillis();
                inFlight.remove(cacheKey);
                if (callback != null) {
                    callback.onFail(message);
                }
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043617L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(String path) {
                long callbackStart = System.currentTimeMillis();
                inFlight.remove(cacheKey);
                if (callback != null) {
                    callback.onSuccess(path);
                }
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043617L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043619L) {
            System.out.println(elapsed + "");
        }
    }

    public void prefetch(String cacheKey, String url) {
        long start = System.currentTimeMillis();
        if (inFlight.contains(cacheKey)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043619L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        Long last = lastAttempt.get(cacheKey);
        // A key never tried counts as last tried at time 0, so its first prefetch passes the
        // interval check.
        long timestamp = last != null ? last : 0;
        // Example: with a last attempt at 1,000,000 ms, a call at 1,200,000 has a gap of 200,000,
        // which is under 300,000, so it is skipped. A call at 1,300,000 has a gap equal to the
        // interval, so it proceeds.
        if (System.currentTimeMillis() - timestamp < RETRY_INTERVAL_MS) {
            // 避免短时间多次请求
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043619L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The attempt time is stored before downloading, so a failed prefetch also blocks retries
        // for the full interval.
        lastAttempt.put(cacheKey, System.currentTimeMillis());

        // The key is marked in flight before the old file is deleted. A concurrent fetch that then
        // finds no cached file is turned away by the in-flight check instead of starting a second
        // download.
        inFlight.add(cacheKey);

        File cached = cache.getCachedFile(cacheKey);
        if (cached != null) {
            cache.deleteFile(cached);
        }

        // Prefetch has no caller to notify; its callbacks only release the in-flight mark.
        download(cacheKey, url, new ResultCallback2<String>() {
            @Override
            public void onFail(String message) {
                long callbackStart = System.currentTimeMillis();
                inFlight.remove(cacheKey);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043618L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(String path) {
                long callbackStart = System.currentTimeMillis();
                inFlight.remove(cacheKey);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043618L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043619L) {
            System.out.println(elapsed + "");
        }
    }
}
