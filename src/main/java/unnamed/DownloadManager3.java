package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the app's file downloads ({@link DownloadTask2}) and answers the progress of a task by its id
 * while the task is alive.
 */
public class DownloadManager3 {

    private static final DownloadManager3 INSTANCE = new DownloadManager3();
    private static Context appContext;

    private final List<WeakReference<DownloadTask2>> tasks = new ArrayList<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static DownloadManager3 getInstance() {
        return INSTANCE;
    }

    public static DownloadManager3 get() {
        return INSTANCE;
    }

    public static DownloadTask2 newRequest() {
        return INSTANCE.create(null);
    }

    public synchronized DownloadTask2 create(String url) {
        DownloadTask2 task = new DownloadTask2(url);
        tasks.add(new WeakReference<>(task));
        return task;
    }

    public DownloadTask2 url(String url) {
        return create(url);
    }

    public long getSoFar(int id) {
        DownloadTask2 task = find(id);
        return task == null ? 0L : task.getSoFar();
    }

    public long getTotal(int id) {
        DownloadTask2 task = find(id);
        return task == null ? 0L : task.getTotal();
    }

    private synchronized DownloadTask2 find(int id) {
        for (Iterator<WeakReference<DownloadTask2>> it = tasks.iterator(); it.hasNext(); ) {
            DownloadTask2 task = it.next().get();
            if (task == null) it.remove();
            else if (task.getId() == id) return task;
        }
        return null;
    }
}
