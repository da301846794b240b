/*
 * Admits ad loaders up to a capacity limit and tracks the ones still in flight in a set guarded by
 * a read-write lock. canLoad compares the set's size with maxCount, hands an admitted loader's
 * startLoad to TaskExecutor2 and records the loader. onLoadResult removes the loader once a result
 * arrives, which frees a slot for the next caller. maxCount defaults to zero, and at zero canLoad
 * refuses every loader, so a limit has to be stored first, as onError does.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AdLoaderPool implements AdChannel {

    /**
     * Loaders admitted by canLoad that have not yet been reported back through onLoadResult;
     * writes to it go through the write lock.
     */
    public Set<AdLoader> loaders = new HashSet<>();
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public String logTag;
    public int maxCount;

    @Override
    public boolean canLoad(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        int count = getLoaderSize();
        // Capacity check: with maxCount 3 and 3 tracked loaders, a fourth is refused, is not
        // started and is not added.
        if (count >= maxCount) {
            logLoader(adLoader, StringCipher.encode("") + getChannelName() + StringCipher.encode("") + count + StringCipher.encode("") + maxCount + StringCipher.encode("") + adLoader.getPositionId() + StringCipher.encode(""));

            // 耗时统计，阈值远大于任何实际耗时
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043939L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        // The start is handed off before the loader enters the set, and from then on the loader
        // counts against maxCount until onLoadResult removes it.
        TaskExecutor2.runOnMainThread(adLoader::startLoad);

        lock.writeLock().lock();
        try {
            loaders.add(adLoader);
        } finally {
            lock.writeLock().unlock();
        }

        // The count logged here is the size read before this loader was added.
        logLoader(adLoader, StringCipher.encode("") + getChannelName() + StringCipher.encode("") + count + StringCipher.encode("") + maxCount + StringCipher.encode("") + adLoader.getPositionId() + StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043939L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public void logLoader(AdLoader adLoader, String des) {
        long startTime = System.currentTimeMillis();
        // The tag is set only while it is empty, so the first loader logged supplies it and later
        // loaders reuse it.
        if (TextUtils.isEmpty(logTag)) {
            logTag = StringCipher.encode("") + adLoader.getTagName();
        }
        AdLogger.log(logTag, des);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043939L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onError(int maxCount) {
        long startTime = System.currentTimeMillis();
        this.maxCount = maxCount;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043939L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public int getPriority() {
        long startTime = System.currentTimeMillis();
        lock.readLock().lock();
        try {
            return loaders.size();
        } finally {
            lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043939L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Override
    public void onLoadResult(AdLoader adLoader, boolean success) {
        long startTime = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            // Removal by set membership is tried first, and the id match below runs only when that
            // finds nothing.
            if (!loaders.remove(adLoader)) {
                // 实例不同时按来源和位置 id 匹配移除
                removeMatching(adLoader);
            }
        } finally {
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043939L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Removes at most one loader, the first found in iteration order whose source id and position
     * id both equal the given loader's; it is reached only from onLoadResult while the write lock
     * is held.
     */
    private void removeMatching(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        for (Iterator<AdLoader> iterator = loaders.iterator(); iterator.hasNext(); ) {
            AdLoader next = iterator.next();

            if (next.getSourceId().equals(adLoader.getSourceId()) && next.getPositionId().equals(adLoader.getPositionId())) {
                iterator.remove();
                break;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043939L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the set size without taking the lock; canLoad uses it for the capacity check.
     */
    public int getLoaderSize() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043939L) {
            System.out.println(elapsed + "");
        }
        return loaders.size();
    }

}
