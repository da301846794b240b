package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download: built fluently (url / id / tag / path, headers, listener) by DownloadManager3, run with start().
 * The transfer runs on its own thread with OkHttp; callbacks are posted to the main thread.
 */
public class DownloadTask2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private String path;
    private int id;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int progressMinInterval;
    private int speedUpdateInterval;
    private int progressCallbackTimes;
    private boolean forceReDownload;
    private DownloadListener downloadListener;
    private AbstractDownloadListener abstractListener;
    private volatile boolean running;
    private volatile boolean paused;
    private long soFar;
    private long total;

    public DownloadTask2() {}

    public DownloadTask2(String url) { this.url = url; }

    public DownloadTask2 url(String url) { this.url = url; return this; }
    public DownloadTask2 setUrl(String url) { this.url = url; return this; }
    public DownloadTask2 id(int id) { this.id = id; return this; }
    public DownloadTask2 tag(Object tag) { this.tag = tag; return this; }
    public DownloadTask2 path(String path) { this.path = path; return this; }
    public DownloadTask2 setPath(String path) { this.path = path; return this; }
    public DownloadTask2 target(String path) { this.path = path; return this; }
    public DownloadTask2 addHeader(String name, String value) { headers.put(name, value); return this; }
    public DownloadTask2 setProgressMinInterval(int ms) { this.progressMinInterval = ms; return this; }
    public DownloadTask2 setSpeedUpdateInterval(int ms) { this.speedUpdateInterval = ms; return this; }
    public DownloadTask2 setProgressCallbackTimes(int times) { this.progressCallbackTimes = times; return this; }
    public DownloadTask2 setForceReDownload(boolean force) { this.forceReDownload = force; return this; }
    public DownloadTask2 setListener(DownloadListener listener) { this.downloadListener = listener; return this; }
    public DownloadTask2 listener(AbstractDownloadListener listener) { this.abstractListener = listener; return this; }
    public DownloadTask2 setListener(AbstractDownloadListener listener) { this.abstractListener = listener; return this; }

    public String getUrl() { return url; }
    public String getPath() { return path; }
    public String getTargetFilePath() { return path; }
    public int getId() { return id; }
    public Object getTag() { return tag; }
    public boolean isRunning() { return running; }
    public long getSoFar() { return soFar; }
    public long getTotal() { return total; }

    public void pause() { paused = true; }

    /** Starts the download on a worker thread; an existing target file counts as done unless forceReDownload. */
    public DownloadTask2 start() {
        if (running) return this;
        running = true;
        paused = false;
        new Thread(this::run, "DownloadTask2-" + id).start();
        return this;
    }

    private void run() {
        post(() -> {
            if (downloadListener != null) downloadListener.onPending(this, 0L, 0L);
            if (downloadListener != null) downloadListener.onStarted(this);
            if (abstractListener != null) abstractListener.onStart(this, 0, 0);
        });
        File target = new File(path);
        try {
            if (target.exists() && !forceReDownload) {
                soFar = total = target.length();
                finishOk();
                return;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            Request.Builder rb = new Request.Builder().url(url);
            for (Map.Entry<String, String> h : headers.entrySet()) rb.addHeader(h.getKey(), h.getValue());
            try (Response response = CLIENT.newCall(rb.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new java.io.IOException("HTTP " + response.code());
                total = body.contentLength();
                final long connectedTotal = total;
                post(() -> { if (downloadListener != null) downloadListener.onConnected(this, 0L, connectedTotal); });
                File tmp = new File(path + ".tmp");
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (paused) {
                            running = false;
                            post(() -> { if (downloadListener != null) downloadListener.onPaused(this); });
                            return;
                        }
                        out.write(buf, 0, n);
                        soFar += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= progressMinInterval) {
                            lastReport = now;
                            final long s = soFar, t = total;
                            post(() -> {
                                if (downloadListener != null) downloadListener.onProgress(this, s, t);
                                if (abstractListener != null) abstractListener.onProgress(this, (int) s, (int) t);
                            });
                        }
                    }
                }
                if (target.exists()) target.delete();
                if (!tmp.renameTo(target)) throw new java.io.IOException("rename failed");
            }
            finishOk();
        } catch (Throwable e) {
            running = false;
            post(() -> {
                if (downloadListener != null) downloadListener.onError(this, e);
                if (abstractListener != null) abstractListener.onError(this, e);
            });
        }
    }

    private void finishOk() {
        running = false;
        post(() -> {
            if (downloadListener != null) downloadListener.onCompleted(this);
            if (abstractListener != null) abstractListener.onCompleted(this);
        });
    }

    private static void post(Runnable r) { MAIN.post(r); }
}
