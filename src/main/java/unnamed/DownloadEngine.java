package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the progress records of downloads by task id (bytes so far, total, connection count and segments). */
public class DownloadEngine {

    private static final DownloadEngine INSTANCE = new DownloadEngine();
    private final Database database = new Database();

    public static DownloadEngine getInstance() { return INSTANCE; }

    public Database getDatabase() { return database; }

    public static class TaskModel {
        private final int id;
        private long soFar;
        private long total;
        private int connectionCount = 1;

        public TaskModel(int id) { this.id = id; }

        public int getId() { return id; }
        public long getSoFar() { return soFar; }
        public void setSoFar(long soFar) { this.soFar = soFar; }
        public long getTotal() { return total; }
        public void setTotal(long total) { this.total = total; }
        public int getConnectionCount() { return connectionCount; }
        public void setConnectionCount(int connectionCount) { this.connectionCount = connectionCount; }
    }

    public static class Database {
        private final Map<Integer, TaskModel> models = new HashMap<>();
        private final Map<Integer, List<SegmentInfo>> segments = new HashMap<>();

        public synchronized TaskModel find(int id) { return models.get(id); }

        public synchronized void update(TaskModel model) { models.put(model.getId(), model); }

        public synchronized List<SegmentInfo> findSegments(int id) {
            List<SegmentInfo> list = segments.get(id);
            return list == null ? null : new ArrayList<>(list);
        }

        public synchronized void updateSegments(int id, List<SegmentInfo> list) { segments.put(id, new ArrayList<>(list)); }

        public synchronized void remove(int id) {
            models.remove(id);
            segments.remove(id);
        }
    }
}
