/*
 * Lazily creates a single Room statistics database per process and hands out it and its StatDao.
 * getDatabase uses double-checked locking on a volatile instance so that concurrent first calls
 * build the database only once, and getStatDao goes through getDatabase. The file name is an
 * encoded prefix plus the process name, or the package name, after two replaceAll rewrites.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.StatDatabase;

/**
 * 数据管理类
 * 此方法支持多线程操作
 */
public class StatDbManager {

    private static volatile StatDbManager instance;//数据管理实例

    private final StatDatabase database;

    /**
     * 构建函数
     */
    private StatDbManager() {
        // The context comes from the AdConfig2 registered with ServiceLocator when there is one,
        // and from StatCacheManager otherwise.
        AdConfig2 object = (AdConfig2) ServiceLocator.get(AdConfig2.class);
        Context context = object != null ? object.getContext() : StatCacheManager.getContext();
        String processName = AppHelper.getProcessName(context);
        // Naming the file after the process gives each process its own database. The package name
        // is used only when the process name is null.
        String packageName = processName == null ? context.getPackageName() : processName;
        String dataBaseName = packageName.replaceAll(StringCipher.encode(""), StringCipher.encode(""))
                .replaceAll(StringCipher.encode(""), StringCipher.encode(""));
        String encode = StringCipher.encode("");
        database = Room.databaseBuilder(context, StatDatabase.class, encode + dataBaseName)
                .build();
    }

    /**
     * 获取 Dao 操作对象
     */
    public static StatDao getStatDao() {
        long startTime = System.currentTimeMillis();
        StatDao object = getDatabase().statDao();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046672L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    /**
     * 获取 DataBase 操作对象
     */
    public static StatDatabase getDatabase() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            // volatile makes a thread that sees a non-null instance also see its built database.
            // The second check stops two threads that both passed the first check from creating
            // two databases.
            synchronized (StatDbManager.class) {
                if (instance == null) {
                    instance = new StatDbManager();
                }
            }
        }
        StatDatabase object = instance.database;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046672L) {
            System.out.println(elapsed + "");
        }
        return object;
    }
}
