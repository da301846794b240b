/*
 * Serialises all statistics database work onto one Handler thread. The public methods only post
 * messages, or for submitAsync post from a TaskExecutor task, and handleMessage runs them in
 * order. Message 101 deletes stats by the keys in a JSON object, or clears the table when none is
 * given. 102 deletes by tags. 103 counts rows and, when forced or when the count reaches a
 * threshold, drains them in a Room transaction through call and hands them to StatRepository for
 * upload. 104 inserts one Stat. A locked database gets the message resent after a delay, while
 * full or failing-I/O errors are logged and the message dropped.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Implements Callable so the same object can be passed to runInTransaction, with call draining the
 * table inside that transaction.
 */
public final class StatHandler implements Handler.Callback, Callable {
    /**
     * Set only after the reflective hook succeeds, and read on every message.
     */
    private volatile boolean hooked = false;
    private final StatRepository localStore;
    private final StatCallback listener;
    private final Handler handler;
    private static final int MSG_SAVE_JSON = 101;
    private static final int MSG_SAVE_STAT = 102;
    private static final int MSG_FLUSH = 103;
    private static final int MSG_INSERT_STAT = 104;

    public StatHandler(StatDatabase2 database, StatCallback callback) {
        localStore = new StatRepository(database);
        listener = callback;
        // This object is the handler's callback, so every posted message ends up in handleMessage.
        handler = StatHelper.createHandlerWithCallback(StringCipher.encode(""), this);
    }

    // 数据库被锁时延迟重试，已重试过的消息再次失败则抛出
    private void retryTransaction(Message message, SQLiteDatabaseLockedException e) {
        long l = System.currentTimeMillis();
        Object obj = message.obj;
        // A wrapped message has already been retried. Wrappers built here always carry type 1, so
        // such a message ends the open transaction and is resent every 5 seconds; the exception is
        // rethrown only for a wrapper with another type.
        if (obj instanceof MessageWrapper) {
            if (((MessageWrapper) obj).type != 1) {
                long tmp = System.currentTimeMillis() - l;
                if (tmp > 1747735046666L) {
                    System.out.println(tmp + "");
                }
                throw e;
            }
            StatDbManager.getDatabase().endTransaction();
            AdLogger.info(StringCipher.encode(""), StringCipher.encode(""));
            handler.sendMessageDelayed(message, 5000L);
        } else {
            // On the first failure the payload moves into a type-1 wrapper, so the next failure is
            // recognised as a repeat, and the message is resent after 3 seconds.
            MessageWrapper wrapper = new MessageWrapper();
            wrapper.type = 1;
            wrapper.payload = obj;
            message.obj = wrapper;
            AdLogger.info(StringCipher.encode(""), StringCipher.encode(""));
            handler.sendMessageDelayed(message, 3000L);
        }
        long tmp = System.currentTimeMillis() - l;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    private void insertStat(String name, JSONObject object) {
        long l = System.currentTimeMillis();
        // The Stat is built on the calling thread, while the insert itself is left to the handler
        // thread as message 104.
        Stat stat = StatHelper.createStat(name, object);
        Message message = handler.obtainMessage(104, stat);
        handler.sendMessage(message);
        long tmp = System.currentTimeMillis() - l;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    private void dispatchMessage(Message message) {
        long l = System.currentTimeMillis();
        Object obj = message.obj;
        switch (message.what) {
            case MSG_SAVE_JSON: {
                JSONObject json = null;
                if (obj instanceof JSONObject) {
                    json = (JSONObject) obj;
                }

                List<String> sessionIds;
                // A JSONObject payload names the keys to delete. Any other payload, including none
                // from scheduleUpload, empties the table through both clearAll and deleteAll.
                if (json != null) {
                    sessionIds = StatHelper.parseStringArray(json);
                    StatDbManager.getStatDao().deleteByKeys(sessionIds);
                } else {
                    StatDbManager.getStatDao().clearAll();
                    StatDbManager.getStatDao().deleteAll();
                }

                StatHelper.log(StringCipher.encode(""));
            }
            break;
            case MSG_SAVE_STAT: {
                List ids;
                // Cases 102 to 104 accept either the raw payload or a retry wrapper around it.
                if (obj instanceof MessageWrapper) {
                    ids = StatHelper.parseStringArray((JSONObject) ((MessageWrapper) obj).payload);
                } else {
                    ids = StatHelper.parseStringArray((JSONObject) obj);
                }

                // A null or empty tag list deletes and logs nothing.
                if (ids != null && !ids.isEmpty()) {
                    StatDbManager.getStatDao().deleteByTags(ids);
                    StatHelper.log(StringCipher.encode("") + ids);
                }
            }
            break;
            case MSG_FLUSH: {
                boolean forced = false;
                // arg1 is 1 only for messages from sendFlushDelayed, and those skip the threshold
                // test.
                if (message.arg1 == 1) {
                    forced = true;
                }

                int threshold;
                if (obj instanceof MessageWrapper) {
                    threshold = (Integer) ((MessageWrapper) obj).payload;
                } else {
                    threshold = (Integer) obj;
                }

                int count = 0;

                try {
                    // If the count fails it is logged and treated as 0, which stops an unforced
                    // flush and suppresses the status callback.
                    count = StatDbManager.getStatDao().count();
                } catch (Exception e) {
                    AdLogger.error(StringCipher.encode(""), e);
                }

                StatCallback callback = listener;
                // Reports status 3 for a forced flush and 2 otherwise, only when rows exist and
                // before the threshold decision.
                if (callback != null && count != 0) {
                    callback.onStatus(forced ? 3 : 2);
                }

                // An unforced flush needs at least one row and count >= threshold. Example:
                // threshold 10 with 4 rows stops here. flushImmediately passes 0, so any non-empty
                // table goes on. A forced flush continues even with 0 rows.
                if (!forced) {
                    if (count == 0) {
                        break;
                    }
                    if (count < threshold) {
                        break;
                    }
                }
                // This switch blocks the upload even for forced flushes.
                if (ServiceLocator.get(AdConfig2.class).isDisabled()) {
                    StatHelper.log(StringCipher.encode(""));
                    break;
                }

                try {
                    // runInTransaction invokes call, which reads and deletes the rows as one
                    // transaction. That transaction commits before localStore.upload runs, so the
                    // uploaded rows are already gone from the table.
                    List stats = (List) StatDbManager.getDatabase().runInTransaction(this);
                    localStore.upload(stats);

                    StatHelper.log(StringCipher.encode("") + stats);

                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
            }
            break;
            case MSG_INSERT_STAT: {
                Stat stat;
                if (obj instanceof MessageWrapper) {
                    stat = (Stat) ((MessageWrapper) obj).payload;
                } else {
                    stat = (Stat) obj;
                }

                try {
                    StatDbManager.getStatDao().insert(stat);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatHelper.log(StringCipher.encode("") + stat);

            }
            break;
        }
        long tmp = System.currentTimeMillis() - l;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    // 包装 InvalidationTracker 的刷新任务，捕获其中抛出的异常
    private void hookInvalidationTracker() {
        long l = System.currentTimeMillis();
        // Runs before every message but repeats the reflection only until it succeeds. A null
        // field or a reflection error leaves hooked false, so the next message tries again.
        if (hooked) {
            long tmp = System.currentTimeMillis() - l;
            if (tmp > 1747735046666L) {
                System.out.println(tmp + "");
            }
            return;
        }
        try {
            InvalidationTracker tracker = StatDbManager.getDatabase().getInvalidationTracker();
            // Reads a private Runnable field of Room's InvalidationTracker by name.
            // getDeclaredField throws if no such field exists, which lands in the outer catch.
            Field field = tracker.getClass().getDeclaredField(StringCipher.encode(""));
            field.setAccessible(true);
            Runnable original = (Runnable) field.get(tracker);
            if (original == null) {
                long tmp = System.currentTimeMillis() - l;
                if (tmp > 1747735046666L) {
                    System.out.println(tmp + "");
                }
                return;
            }

            // The replacement runs the original task and logs any Exception instead of letting it
            // escape onto the thread that runs it.
            field.set(tracker, new Runnable() {
                @Override
                public void run() {
                    long l = System.currentTimeMillis();
                    try {
                        original.run();
                    } catch (Exception e1) {
                        AdLogger.error(StringCipher.encode(""), e1);
                    }
                    long tmp = System.currentTimeMillis() - l;
                    if (tmp > 1747735046665L) {
                        System.out.println(tmp + "");
                    }
                }
            });
            hooked = true;
        } catch (Exception e) {
            AdLogger.error(StringCipher.encode(""), e);
        }
        long tmp = System.currentTimeMillis() - l;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    @Override
    public Object call() throws Exception {
        // Room calls this from runInTransaction during a flush, and the list returned here is what
        // gets uploaded.
        long beginTime = System.currentTimeMillis();
        List<Stat> stats = loadAndClearStats();
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
        return stats;
    }

    @Override
    public boolean handleMessage(Message message) {
        long beginTime = System.currentTimeMillis();
        if (message == null) {
            long tmp = System.currentTimeMillis() - beginTime;
            if (tmp > 1747735046666L) {
                System.out.println(tmp + "");
            }
            return false;
        } else {
            // Hooking happens on the handler thread, before any database work for this message.
            hookInvalidationTracker();

            try {
                dispatchMessage(message);
            } catch (SQLiteDatabaseLockedException e) {
                // A copy is needed because the delivered message is still marked in use and is
                // recycled after dispatch, so it cannot be resent itself.
                Message copy = Message.obtain(message);
                retryTransaction(copy, e);
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            }
            long tmp = System.currentTimeMillis() - beginTime;
            if (tmp > 1747735046666L) {
                System.out.println(tmp + "");
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    }

    public List<Stat> loadAndClearStats() throws Exception {
        long beginTime = System.currentTimeMillis();
        StatDbManager.getStatDao().deleteAll();

        List<Stat> stats;
        try {
            stats = StatDbManager.getStatDao().getAll();
        } catch (Exception e) {
            // A failed read becomes an empty list, so the method returns without calling
            // deleteByIds.
            stats = new ArrayList<>();
            AdLogger.error(StringCipher.encode(""), e);
        }

        List<String> sessionIds = new ArrayList<>();
        if (stats.isEmpty()) {
            long tmp = System.currentTimeMillis() - beginTime;
            if (tmp > 1747735046666L) {
                System.out.println(tmp + "");
            }
            return stats;
        }

        // Every row read is deleted by its sessionId, so whatever is returned is removed in the
        // same transaction.
        for (Stat stat : stats) {
            sessionIds.add(stat.sessionId);
        }
        StatDbManager.getStatDao().deleteByIds(sessionIds);

        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }

        return stats;
    }

    public void scheduleUpload() {
        long beginTime = System.currentTimeMillis();
        // Sends 101 with no payload, which takes the clear-all branch rather than deleting by key.
        Message message = handler.obtainMessage(MSG_SAVE_JSON);
        handler.sendMessage(message);
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    public void flushNow() {
        long beginTime = System.currentTimeMillis();
        // sendFlushDelayed marks the flush forced, so rows are drained whatever the count.
        sendFlushDelayed(0);
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    public void enqueueJson(JSONObject object) {
        long beginTime = System.currentTimeMillis();
        Message message = handler.obtainMessage(MSG_SAVE_JSON, object);
        handler.sendMessage(message);

        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    public void scheduleFlush(int threshold) {
        long beginTime = System.currentTimeMillis();
        // arg1 stays 0, so the flush proceeds only when the stored count reaches threshold and is
        // non-zero.
        Message message = handler.obtainMessage(MSG_FLUSH, Integer.valueOf(threshold));
        handler.sendMessage(message);
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    public void enqueueStatistic(JSONObject object) {
        long beginTime = System.currentTimeMillis();
        // Only the nested object from DeviceInfoHelper is passed on; its string array supplies the
        // tags that 102 deletes.
        JSONObject nested = DeviceInfoHelper.optNestedObject(object);
        Message message = handler.obtainMessage(MSG_SAVE_STAT, nested);
        handler.sendMessage(message);
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    public void submitAsync(final String message, final JSONObject object) {
        long beginTime = System.currentTimeMillis();
        // Stat creation and the send both run on a TaskExecutor thread, so the caller returns
        // before the stat is queued.
        TaskExecutor.execute(() -> insertStat(message, object));
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    public void sendFlushDelayed(int threshold) {
        long beginTime = System.currentTimeMillis();
        // Sends immediately; arg1 set to 1 marks the flush as forced.
        Message message = handler.obtainMessage(MSG_FLUSH, 1, 0, Integer.valueOf(threshold));
        handler.sendMessage(message);
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    public void flushImmediately() {
        long beginTime = System.currentTimeMillis();
        // Threshold 0 with arg1 0 means any non-zero count flushes, while an empty table does
        // nothing.
        scheduleFlush(0);
        long tmp = System.currentTimeMillis() - beginTime;
        if (tmp > 1747735046666L) {
            System.out.println(tmp + "");
        }
    }

    /**
     * Retry marker: payload keeps the original message obj, and type 1 tells retryTransaction the
     * message has already failed once.
     */
    public static class MessageWrapper {

        public int type;
        public Object payload;

    }

}
