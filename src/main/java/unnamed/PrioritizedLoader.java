/*
 * Wraps an AdLoader with the moment it entered the cache and decides when that cached entry has
 * run out and in what order entries rank. The add time is measured on the
 * SystemClock.elapsedRealtime clock and is also written into the loader, so isLoadable can rebuild
 * a wrapper later from the loader alone. shouldLoadNow compares the time since adding with an
 * expiry in minutes. For idle loaders that expiry may come from AdPositionCache's config, and it
 * can be moved back to the loader's own minutes while a worker still holds the loader.
 * comparePriority orders loaders for sorting: bidding loaders of one kind by ecpm and age, idle
 * ones by ecpm, the rest by priority and then weight.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class PrioritizedLoader implements Comparable {

    /**
     * Milliseconds on the elapsedRealtime clock; every age in this class is
     * SystemClock.elapsedRealtime() minus this value.
     */
    private final long addTime;
    /**
     * Only set and read through setFlagged and isFlagged; it plays no part in expiry or ordering
     * here.
     */
    private boolean flagged;
    public final AdLoader loader;
    /**
     * Encoded prefix followed by the position id, used as the tag for every log call.
     */
    private final String logTag;

    private PrioritizedLoader(AdLoader loader, long addTime) {
        this.loader = loader;
        this.addTime = addTime;
        // Writes the add time back into the loader, so of() resets the loader's cache time to now.
        loader.setCacheTime(addTime);
        this.flagged = false;
        this.logTag = StringCipher.encode("") + loader.getPositionId();
    }

    /**
     * Returns false for a null loader or one whose cache time was never set (0). Otherwise it
     * returns the expiry verdict for the stored cache time.
     */
    public static boolean isLoadable(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null || loader.getCacheTime() == 0L) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043921L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Rebuilding with the loader's own cache time writes the same value back, so the loader is
        // left unchanged.
        boolean result = create(loader, loader.getCacheTime()).shouldLoadNow();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Stamps the loader with the current elapsedRealtime, so its age starts at zero.
     */
    public static PrioritizedLoader of(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        PrioritizedLoader result = create(loader, SystemClock.elapsedRealtime());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static PrioritizedLoader create(AdLoader loader, long addTime) {
        long startTime = System.currentTimeMillis();
        PrioritizedLoader result = new PrioritizedLoader(loader, addTime);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * A loader counts as idle here only when its priority is exactly 0; a null loader is never
     * idle.
     */
    private boolean isIdle(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = loader != null && loader.getPriority() == 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public int compareTo(Object o) {
        long startTime = System.currentTimeMillis();
        // The cast throws ClassCastException if o is not a PrioritizedLoader.
        int result = comparePriority((PrioritizedLoader) o);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Lists source name, priority, weight, source ad id, source type, ecpm, status and request
        // id between encoded labels. The request id is empty when there is no ad worker.
        String result = new StringBuilder().append(StringCipher.encode("")).append(this.loader.getSourceName())
                .append(StringCipher.encode("")).append(this.loader.getPriority())
                .append(StringCipher.encode("")).append(this.loader.getWeight())
                .append(StringCipher.encode("")).append(this.loader.getSourceAdId())
                .append(StringCipher.encode("")).append(this.loader.getSource().getSourceType())
                .append(StringCipher.encode("")).append(this.loader.getEcpm())
                .append(StringCipher.encode("")).append(this.loader.getStatus()).append('}')
                .append(StringCipher.encode(""))
                .append(this.loader.getAdWorker() == null ? "" : this.loader.getAdWorker().getRequestId())
                .append(StringCipher.encode("")).toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns true when the entry counts as expired. Loaders that are not idle always use their
     * own cache minutes.
     */
    public boolean shouldLoadNow() {
        long startTime = System.currentTimeMillis();
        boolean idle = this.isIdle(this.loader);
        int expireMinutes;
        // The config value replaces the loader's minutes only when the loader is idle, the default
        // config manager asks for refresh and AdPositionCache has a config.
        if (idle && AdConfigManager2.getDefault().shouldRefresh()) {
            if (AdPositionCache.loadAdConfig() != null) {
                expireMinutes = AdPositionCache.loadAdConfig().cachedKey;
            } else {
                expireMinutes = this.loader.getCacheExpireMinutes();
            }
        } else {
            expireMinutes = this.loader.getCacheExpireMinutes();
        }
        // Age in ms since the loader was added to the cache.
        long sinceAdd = SystemClock.elapsedRealtime() - this.addTime;
        TimeUnit unit = TimeUnit.MINUTES;
        // Example: 30 minutes is 1,800,000 ms, so an entry added 31 minutes ago (1,860,000 ms) is
        // expired. With 0 minutes an entry is expired at once.
        boolean expired = sinceAdd >= unit.toMillis(expireMinutes);
        AdLogger.log(this.logTag,
                StringCipher.encode("")
                + this.loader.getPositionId() + StringCipher.encode("")
                + this.loader.getSourceAdId() + StringCipher.encode("")
                + Integer.toHexString(hashCode())
                + StringCipher.encode("") + idle
                + StringCipher.encode("") + sinceAdd / 1000L
                + StringCipher.encode("") + expireMinutes
                + StringCipher.encode(""), 2);
        // The worker check below runs only for entries that are both expired and idle; in every
        // other case the verdict from the line above stands.
        AdManager2 worker = this.loader.getAdWorker();
        if (expired && idle) {
            boolean heldByWorker;
            // With no ad worker, or one of the listed ad types, only the cache worker is asked
            // whether it still holds this loader.
            if (worker == null || worker.isSplashType() || worker.isInterstitialType() || worker.isRewardVideoType()
                    || worker.isFullVideoType() || worker.isNativeType() || worker.isBannerType()) {
                heldByWorker = this.loader.getCacheWorker() != null
                        && this.loader.getCacheWorker().isLoaderActive(this.loader);
                AdLogger.log(this.logTag, StringCipher.encode("") + heldByWorker, 2);
            } else {
                // For other worker types the cache worker is asked when present, and the ad worker
                // otherwise.
                AdManager2 targetWorker;
                if (this.loader.getCacheWorker() != null) {
                    targetWorker = this.loader.getCacheWorker();
                } else {
                    targetWorker = this.loader.getAdWorker();
                }
                heldByWorker = targetWorker != null && targetWorker.isLoaderActive(this.loader);
                AdLogger.log(this.logTag, StringCipher.encode("") + heldByWorker, 2);
            }
            if (heldByWorker) {
                // A loader still held by a worker expires by its own cache minutes
                int loaderMinutes = this.loader.getCacheExpireMinutes();
                boolean loaderExpired = sinceAdd >= unit.toMillis(loaderMinutes);
                AdLogger.logi(this.logTag,
                        StringCipher.encode("")
                        + this.loader.getPositionId() + StringCipher.encode("")
                        + this.loader.getSourceAdId()
                        + StringCipher.encode("")
                        + loaderMinutes + StringCipher.encode("") + loaderExpired);
                // Example: config minutes 5, loader minutes 30, age 10 minutes: expired was true
                // and becomes false here.
                expired = loaderExpired;
            } else {
                AdLogger.logi(this.logTag,
                        StringCipher.encode("")
                        + this.loader.getPositionId() + StringCipher.encode("")
                        + this.loader.getSourceAdId()
                        + StringCipher.encode("")
                        + expireMinutes + StringCipher.encode(""));
            }
        } else if (expired) {
            // Logs only; an expired loader that is not idle keeps the result true.
            AdLogger.logi(this.logTag,
                    StringCipher.encode("") + this.loader.getPositionId()
                    + StringCipher.encode("") + this.loader.getSourceAdId()
                    + StringCipher.encode("") + expireMinutes
                    + StringCipher.encode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return expired;
    }

    /**
     * Uses only the loader's own cache minutes, never the config value, and stops at 0 once that
     * time has passed.
     */
    public long getRemainingMillis() {
        long startTime = System.currentTimeMillis();
        long sinceAdd = SystemClock.elapsedRealtime() - this.addTime;
        // The 60L makes the product long before subtracting; example: 30 minutes and a 10-minute
        // age give 1,200,000 ms.
        long result = Math.max(0L, this.loader.getCacheExpireMinutes() * 60L * 1000L - sinceAdd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setFlagged(boolean flagged) {
        long startTime = System.currentTimeMillis();
        this.flagged = flagged;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
    }

    public long getAddTime() {
        long startTime = System.currentTimeMillis();
        long result = this.addTime;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isFlagged() {
        long startTime = System.currentTimeMillis();
        boolean result = this.flagged;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043921L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * A negative result puts this entry first in an ascending sort. Only the same loader object
     * gives 0 at once.
     */
    public int comparePriority(PrioritizedLoader other) {
        long startTime = System.currentTimeMillis();
        if (this.loader == other.loader) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043921L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }

        int result;
        // Both loaders must share one bidding kind (bidding mode, server or client); a mixed pair
        // goes to the branches further down.
        if (this.loader.isBiddingMode() && other.loader.isBiddingMode() || this.loader.isServerBidding() && other.loader.isServerBidding() || this.loader.isClientBidding() && other.loader.isClientBidding()) {
            if (this.loader.getEcpm() > other.loader.getEcpm()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return -1;
            }

            if (this.loader.getEcpm() < other.loader.getEcpm()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return 1;
            }

            // With equal ecpm the loader added earlier ranks first.
            if (this.addTime < other.getAddTime()) {
                result = -1;
            } else if (this.addTime > other.getAddTime()) {
                result = 1;
            } else {
                // The last tie-break uses hash codes, so distinct loaders with equal hash codes
                // compare as 0.
                result = Integer.compare(this.loader.hashCode(), other.loader.hashCode());
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043921L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else {
            // If either loader is idle, higher ecpm ranks first whatever the other loader's
            // priority.
            if (this.isIdle(this.loader) || this.isIdle(other.loader)) {
                if (this.loader.getEcpm() < other.loader.getEcpm()) {
                    result = 1;
                } else if (this.loader.getEcpm() > other.loader.getEcpm()) {
                    result = -1;
                } else {
                    result = Integer.compare(this.loader.hashCode(), other.loader.hashCode());
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return result;
            } else if (this.loader.getPriority() < other.loader.getPriority()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return -1;
            } else if (this.loader.getPriority() > other.loader.getPriority()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return 1;
            } else if (this.loader.getWeight() < other.loader.getWeight()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return -1;
            } else if (this.loader.getWeight() > other.loader.getWeight()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return 1;
            } else {
                result = Integer.compare(this.loader.hashCode(), other.loader.hashCode());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043921L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
    }
}
