/*
 * Picks, for each ad type, one cached ad loader from two loader pools and hands the result to
 * callers. Each pool strategy walks its sorted loader sets and runs every loader through a chain
 * of filters: an age check, then a per-type ecpm threshold, then a not-yet-used check. It keeps
 * the first accepted loader of each set, keyed by ad type. The composite strategy merges both
 * pools, keeps the higher-ecpm loader when keys clash, and on a refresh drops entries that end up
 * flagged. refresh passes the merged map to the callback, while loadAd looks up one ad type and
 * answers asynchronously through TaskExecutor2.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdCacheManager3 {
    /**
     * Merges both pools; built once in the constructor and reused by refresh and loadAd.
     */
    private final FetchStrategy fetcher;
    /**
     * Head of the filter chain; each fetch passes it down to the pool strategies, which call
     * accept on every loader they walk.
     */
    private final AdFilter filter;
    /**
     * Receives the candidate map from refresh; may be null, in which case refresh only fetches and
     * logs.
     */
    private final AdCallback3 callback;

    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * 60 * 1000 = 60000 ms, used to turn the configured timeout in minutes into milliseconds.
     */
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int DEFAULT_PRIORITY = 10;

    private static final String TAG = StringCipher.encode("");

    /**
     * Wires a fixed filter chain and a fixed strategy order; nothing here reads the config, which
     * is looked up on each filter call instead.
     */
    public AdCacheManager3(AdCallback3 callback) {
        this.callback = callback;
        // Filter chain: the outermost filter runs last, after the wrapped ones accepted
        AdFilter expiryFilter = new ExpiryFilter(null);
        // Each filter calls its inner filter before its own check, so the age check runs first,
        // then the threshold, then the used check, and a rejection stops the outer checks from
        // running.
        AdFilter validityFilter = new ValidityFilter(expiryFilter);
        this.filter = new PriorityFilter(validityFilter);

        // Order matters to the merge: the secondary pool's entries go into the map first, so on an
        // exact ecpm tie with equal add times, or on any tie during refresh, its loader is the one
        // kept.
        FetchStrategy secondaryPoolFetcher = new SecondaryPoolFetchStrategy();
        FetchStrategy poolFetcher = new PoolFetchStrategy();
        this.fetcher = new
                CompositeFetchStrategy(secondaryPoolFetcher, poolFetcher);
    }

    /**
     * Logs the merged map after each composite fetch.
     */
    public static void dumpCache(HashMap map){
        long start=System.currentTimeMillis();
            logEntries(map);
        long cost=System.currentTimeMillis()-start;
        if(cost>1747735043608L){
            System.out.println(""+cost);
        }
    }

    /**
     * Logs one line per entry with its key, source id, name and ecpm, or a single line when the
     * map is empty; entries whose holder or loader is null are skipped.
     */
    private static void logEntries(HashMap<Integer, PrioritizedLoader> map) {
        long start=System.currentTimeMillis();
        if (map.size() > 0) {
            for (Integer key : map.keySet()) {
                AdLoader loader = null;
                PrioritizedLoader priorityLoader = map.get(key);
                if (priorityLoader != null) {
                    loader = priorityLoader.loader;
                }
                if (loader != null) {
                    String tag = StringCipher.encode(loader.isPrimaryType() ? ""
                            : loader.isSecondaryType() ? "" : "");
                    AdLogger.log(TAG, StringCipher.encode("") + tag + StringCipher.encode("") + key + StringCipher.encode("") + loader.getSourceId()
                            + StringCipher.encode("") + loader.getAdName() + StringCipher.encode("") + loader.getEcpm());
                }
            }
        } else {
            AdLogger.log(TAG, StringCipher.encode(""));
        }
        long end=System.currentTimeMillis();
        long cost=end-start;
        if(cost>1747735043608L){
            System.out.println(""+cost);
        }
    }

    /**
     * Fetches with the refresh flag set, so flagged loaders are preferred inside each pool and
     * then removed from the merged map before the callback sees it.
     */
    @WorkerThread
    public void refresh() {
        long start=System.currentTimeMillis();
        HashMap<Integer, PrioritizedLoader> candidates = fetcher.fetch(filter,true);
        if (callback != null) {
            // The composite fetch never returns null, but the guard hands the callback an empty
            // map rather than null if that changes.
            HashMap<Integer, PrioritizedLoader> map = candidates == null ? new HashMap() : candidates;
            callback.onCandidates(map);
        }
        long cost=System.currentTimeMillis()-start;
        if(cost>1747735043608L){
            System.out.println(""+cost);
        }
    }

    /**
     * The callback parameter shadows the field of the same name; only the parameter is used here,
     * and it is always invoked on TaskExecutor2 rather than on the calling thread.
     */
    @WorkerThread
    public void loadAd(int adId, final LoadCallback callback) {
        long start=System.currentTimeMillis();
        HashMap<Integer, PrioritizedLoader> candidates = fetcher.fetch(
                filter,false);
        // The merged map is keyed by the loader's ad type, so adId must be an ad-type value for
        // the lookup to hit.
        PrioritizedLoader candidate = candidates.get(adId);

        // No accepted loader for this type: the caller still gets exactly one onLoaded call, with
        // null.
        if (candidate == null) {
            String panel = StringCipher.encode("");
            AdLogger.log(TAG, panel + adId + StringCipher.encode(""));
            TaskExecutor2.execute(() -> {
                long innerStart=System.currentTimeMillis();
                callback.onLoaded(null);
                long innerCost=System.currentTimeMillis()-innerStart;
                if(innerCost>1747735043608L){
                    System.out.println(""+innerCost);
                }
            });
        } else {
            // candidate is effectively final, so the lambda captures it; the remaining time is
            // read when the task runs, not when loadAd returns.
            TaskExecutor2.execute(() -> {
                long innerStart=System.currentTimeMillis();
                callback.onLoaded(new CachedAdResult(
                        candidate.loader.getAdId(),
                        candidate.loader.getEcpm(),
                        candidate.getRemainingMillis()));
                long innerCost=System.currentTimeMillis()-innerStart;
                if(innerCost>1747735043608L){
                    System.out.println(""+innerCost);
                }
            });
        }

        long cost=System.currentTimeMillis()-start;
        if(cost>1747735043608L){
            System.out.println(""+cost);
        }
    }

    /**
     * Returns a map from ad type to one chosen loader; isRefresh changes how flagged loaders are
     * treated.
     */
    public interface FetchStrategy {
        HashMap<Integer, PrioritizedLoader> fetch(AdFilter filter,
                                             boolean isRefresh);
    }

    public static final class CompositeFetchStrategy implements FetchStrategy {
        private final List<FetchStrategy> strategies;

        /**
         * Arrays.asList gives a fixed-size list backed by the argument array, so the set of
         * strategies cannot change after construction.
         */
        private CompositeFetchStrategy(FetchStrategy... strategies) {
            this.strategies = Arrays.asList(strategies);
        }

        @Override
        public HashMap<Integer, PrioritizedLoader> fetch(AdFilter filter,
                                                    boolean isRefresh) {
            long start=System.currentTimeMillis();
            HashMap<Integer, PrioritizedLoader> map = new HashMap();
            // Strategies run in list order and every entry goes through putBest, so the final map
            // holds at most one loader per ad type across all pools.
            for (FetchStrategy strategy : strategies) {
                HashMap<Integer, PrioritizedLoader> candidates = strategy.fetch(filter,
                        isRefresh);
                if (candidates != null) {
                    for(Map.Entry<Integer, PrioritizedLoader> entry:candidates.entrySet()){
                        putBest(map,entry.getKey(),entry.getValue(),isRefresh);
                    }
                }
            }
            // Only a refresh drops flagged entries; loadAd's fetch keeps them.
            if(isRefresh){
                removeInvalid(map);
            }

            dumpCache(map);

            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043605L){
                System.out.println(""+cost);
            }
            return map;
        }

        // Keeps the higher-ecpm loader per key; on a tie, refresh merges the flag, otherwise the newer one wins
        private void putBest(HashMap<Integer, PrioritizedLoader> map,
                             Integer key, PrioritizedLoader candidate, boolean isRefresh){
            long start=System.currentTimeMillis();
            // First loader seen for this key is stored as-is.
            if(!map.containsKey(key)){
                map.put(key,candidate);
            }else{
                // If the stored holder or its loader is null, its ecpm counts as 0.0, so any
                // candidate with positive ecpm replaces it.
                double ecpm=0.0;
                PrioritizedLoader priorityLoader=map.get(key);
                if(priorityLoader!=null&&priorityLoader.loader!=null){
                    ecpm = priorityLoader.loader.getEcpm();
                 }
                int compare=Double.compare(
                        candidate.loader.getEcpm(),
                        ecpm);
                // Example: stored 2.5, candidate 3.0 gives compare > 0 and the candidate replaces
                // it; stored 3.0, candidate 2.5 leaves the stored one.
                if(compare>0){
                    map.put(key,candidate);
                }else if(compare==0){
                    // On a refresh tie the stored loader stays, but becomes flagged if either side
                    // was flagged, so removeInvalid will then drop the key entirely.
                    if(isRefresh){
                        if(priorityLoader.isFlagged()||
                                candidate.isFlagged()){
                            priorityLoader.setFlagged(true);
                        }
                    }else{
                        // Outside refresh, a tie goes to the larger add time; equal add times keep
                        // the loader inserted first.
                        if(priorityLoader.getAddTime()<candidate.getAddTime()){
                            map.put(key,candidate);
                        }
                    }
                }
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043605L){
                System.out.println(""+cost);
            }
        }

        /**
         * Removes every flagged entry from the merged map and logs each removal; a null or empty
         * map is left untouched.
         */
        private void removeInvalid(HashMap<Integer, PrioritizedLoader> map){
            long start=System.currentTimeMillis();
            if(map!=null&&map.size()>0){
               // Keys are collected first and removed afterwards, because removing from a HashMap
               // while iterating its entry set would throw ConcurrentModificationException.
               List keyList=new ArrayList();
                for(Map.Entry<Integer, PrioritizedLoader> entry:map.entrySet()){
                    if(entry.getValue().isFlagged()){
                        keyList.add(entry.getKey());
                    }
                 }
                if(keyList.size()>0){
                    Iterator it = keyList.iterator();
                    while(it.hasNext()) {
                        Integer key = (Integer) it.next();
                        PrioritizedLoader priorityLoader= map.remove(key);
                        if(priorityLoader!=null){
                            AdLoader loader=priorityLoader.loader;
                            String flag = StringCipher.encode(loader.isPrimaryType()
                                    ? ""
                                    : loader.isSecondaryType() ? "" : "");
                            String msg = StringCipher.encode("")
                                    + flag + StringCipher.encode("")
                                    + key
                                    + StringCipher.encode("")
                                    + loader.getSourceId()
                                    + StringCipher.encode("")
                                    + loader.getAdName()
                                    + StringCipher.encode("")
                                    + loader.getEcpm()
                                    + StringCipher.encode("");
                            AdLogger.log(StringCipher.encode(""),msg);
                        }
                    }
                }
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043605L){
                System.out.println(""+cost);
            }
        }
    }

    /**
     * Reads loaders from LoaderCache's retry manager; otherwise the same selection as
     * PoolFetchStrategy.
     */
    public static final class SecondaryPoolFetchStrategy implements FetchStrategy {

        private SecondaryPoolFetchStrategy(
        ) {
        }

        @Override
        public HashMap<Integer, PrioritizedLoader> fetch(AdFilter filter,
                                             boolean isRefresh) {
            long start=System.currentTimeMillis();
            // Each SortedSet is walked in its own sort order, so the first loader the filter
            // accepts is the one this set contributes.
            Collection<? extends SortedSet<PrioritizedLoader>> sets= LoaderCache.getRetryManager().getAllLoaders();
            if(sets.size()==0){
                AdLogger.log(StringCipher.encode(""),
                        StringCipher.encode(""));
            }
            HashMap<Integer, PrioritizedLoader> map = new HashMap();
            for (SortedSet<?
                    extends PrioritizedLoader> list : sets) {
                // The loop breaks on the first accepted loader in both branches, so at most one
                // loader per set is ever considered for the map.
                for(PrioritizedLoader priorityLoader:list){
                    if(filter.accept(priorityLoader)){
                        AdLoader loader=priorityLoader.loader;
                        int adId = loader.getAdType();
                        // In a refresh a flagged loader overwrites whatever an earlier set put
                        // under the same ad type.
                        if (isRefresh && priorityLoader.isFlagged()) {
                            String msg = StringCipher.encode("") + loader.getAdId()
                                    + StringCipher.encode("") + loader.getAdName()
                                    + StringCipher.encode("") + loader.getEcpm()
                                    + StringCipher.encode("");
                            String tag=StringCipher.encode("");
                                AdLogger.log(tag,msg);
                                map.put(adId, priorityLoader);
                                break;
                        }else{
                            // Otherwise the earlier set's loader for this ad type wins and this
                            // one is ignored.
                            if (map.get(adId) == null) {
                                String tag=StringCipher.encode("");
                                String msg = StringCipher.encode("") + loader.getAdId()
                                        + StringCipher.encode("") + loader.getAdName()
                                        + StringCipher.encode("") + loader.getEcpm();
                                AdLogger.log(tag,msg);
                                map.put(adId, priorityLoader);
                            }
                            break;
                        }
                    }
                }
            }
            // Logs the chosen loader per ad type, or a single line when nothing was accepted.
            if (map.size() > 0) {
                for (Integer key : map.keySet()) {
                    AdLoader loader = null;
                    PrioritizedLoader priorityLoader = map.get(key);
                    if (priorityLoader != null) {
                        loader = priorityLoader.loader;
                    }
                    if (loader != null) {
                        String tag=StringCipher.encode("");
                        AdLogger.log(tag,StringCipher.encode("") + key + StringCipher.encode("") + loader.getAdName()
                                + StringCipher.encode("") + loader.getEcpm());
                    }
                }
            }else{
                AdLogger.log(StringCipher.encode(""),
                        StringCipher.encode(""));
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043606L){
                System.out.println(""+cost);
            }
            return map;

        }
    }


    /**
     * Same selection as SecondaryPoolFetchStrategy, but over LoaderCache.getAdCache().
     */
    public static final class PoolFetchStrategy implements FetchStrategy {

        private PoolFetchStrategy(
                ) {
        }

        @Override
        public HashMap<Integer, PrioritizedLoader> fetch(AdFilter filter,
                                                    boolean isRefresh) {
            long start=System.currentTimeMillis();
            Collection<? extends SortedSet<PrioritizedLoader>> sets=
                    LoaderCache.getAdCache().getAllLoaders();
            if(sets.size()==0){
                AdLogger.log(StringCipher.encode(""),
                        StringCipher.encode(""));
            }
            HashMap<Integer, PrioritizedLoader> map = new HashMap();
            for (SortedSet<?
                    extends PrioritizedLoader> list : sets) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    PrioritizedLoader priorityLoader = (PrioritizedLoader) iterator.next();
                    // Rejected loaders are skipped so the walk continues to the next one in sort
                    // order.
                    if (!filter.accept(priorityLoader)) continue;
                    AdLoader loader = priorityLoader.loader;
                    int adId = loader.getAdType();
                    // A flagged loader in a refresh replaces any earlier entry for its ad type, as
                    // in the secondary pool.
                    if (isRefresh && priorityLoader.isFlagged()) {
                        String msg = StringCipher.encode("") + loader.getAdId()
                                + StringCipher.encode("") + loader.getAdName()
                                + StringCipher.encode("") + loader.getEcpm()
                                + StringCipher.encode("");
                        String tag=StringCipher.encode("");
                        AdLogger.log(tag,msg);
                        map.put(adId, priorityLoader);
                        break;
                    }
                    // Only the first set to offer an accepted loader for an ad type claims that
                    // key.
                    if (map.get(adId) == null) {
                        String tag=StringCipher.encode("");
                        String msg = StringCipher.encode("") + loader.getAdId()
                                + StringCipher.encode("") + loader.getAdName()
                                + StringCipher.encode("") + loader.getEcpm();
                        AdLogger.log(tag,msg);
                        map.put(adId, priorityLoader);
                    }
                    // Reached for every accepted loader, so only the first accepted loader of a
                    // set is used.
                    break;
                }
            }
            if (map.size() > 0) {
                for (Integer key : map.keySet()) {
                    AdLoader loader = null;
                    PrioritizedLoader priorityLoader = map.get(key);
                    if (priorityLoader != null) {
                        loader = priorityLoader.loader;
                    }
                    if (loader != null) {
                        String tag=StringCipher.encode("");
                        AdLogger.log(tag,StringCipher.encode("") + key + StringCipher.encode("") + loader.getAdName()
                                + StringCipher.encode("") + loader.getEcpm());
                    }
                }
            }else{
                AdLogger.log(StringCipher.encode(""),
                        StringCipher.encode(""));
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043608L){
                System.out.println(""+cost);
            }
            return map;

        }
    }



    /**
     * Returns true to keep a loader; the chain ends at a filter whose next is null.
     */
    public interface AdFilter {
        boolean accept(PrioritizedLoader PrioritizedLoader);
    }

    public static abstract class AbstractFilter implements AdFilter {
        /**
         * Inner filter asked first; null means this filter is the innermost and the inner result
         * counts as accepted.
         */
        public AdFilter next;

        public AbstractFilter(AdFilter nextFilter) {
            this.next = nextFilter;
        }

        /**
         * Reloads the ad config on every call and returns its settings, or null when no config is
         * available.
         */
        public AdConfig3.AdSettings getConfig() {
            long start=System.currentTimeMillis();
            AdConfig3.AdSettings settings = null;
            // loadAdConfig is called twice here, once for the null check and once for the read.
            if (AdPositionCache.loadAdConfig() != null) {
                settings = AdPositionCache.loadAdConfig().settings;
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043604L){
                System.out.println(""+cost);
            }
            return settings;
        }
    }

    /**
     * Accepts a loader only when it is not currently loading and its age has reached the
     * configured timeout.
     */
    public static final class ExpiryFilter extends AbstractFilter {

        public ExpiryFilter(AdFilter next) {
            super(next);
        }

        @Override
        public boolean accept(PrioritizedLoader candidate) {
            long start=System.currentTimeMillis();
            // Short-circuits: if an inner filter rejects, this check and its logging are skipped.
            boolean result = next == null || next.accept(candidate);
            if (result) {
                // Default of 10 minutes when no settings are loaded.
                int timeout = 10;
                if (getConfig() != null) {
                    timeout = getConfig().timeoutMinutes;
                }
                long addTime = candidate.getAddTime();
                // Age is measured against SystemClock.elapsedRealtime, so the add time only makes
                // sense on that same clock.
                long elapsed = SystemClock.elapsedRealtime() - addTime;
                int adId = candidate.loader.getAdType();
                String adName = candidate.loader.getAdName();
                // A loader that should load now is rejected whatever its age.
                boolean loadingNow = candidate.shouldLoadNow();
                if (loadingNow) {
                    String log = StringCipher.encode("") + adId + StringCipher.encode("")
                            + adName + StringCipher.encode("") + elapsed / MILLIS_PER_SECOND + StringCipher.encode("");
                    AdLogger.log(StringCipher.encode(""), log);
                    result=false;
                }else{
                    // Example: timeout 10 gives 10 * 60000 = 600000 ms; an age of 700000 ms passes
                    // and 300000 ms fails.
                    result = elapsed >= timeout * (long) MILLIS_PER_MINUTE;
                    String flag = StringCipher.encode(result ? "" : "");
                    String msg = StringCipher.encode("") + adId + StringCipher.encode("") + adName + StringCipher.encode("")
                            + elapsed / MILLIS_PER_SECOND + StringCipher.encode("") + timeout + StringCipher.encode("")
                            + flag;
                    AdLogger.log(StringCipher.encode(""), msg);
                }
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043607L){
                System.out.println(""+cost);
            }
            return result;
        }
    }

    /**
     * Rejects any loader whose isUsed returns true.
     */
    public static final class PriorityFilter extends AbstractFilter {

        public PriorityFilter(AdFilter next) {
            super(next);
        }

        @Override
        public boolean accept(PrioritizedLoader candidate) {
            long start=System.currentTimeMillis();
            boolean result = next == null || next.accept(candidate);
            if (result) {
                // Runs only after the inner filters have accepted, so used loaders are checked
                // last.
                result = !candidate.loader.isUsed();
                String flag = StringCipher.encode(result ? "" : "");
                String msg = StringCipher.encode("") + candidate.loader.getAdId()
                        + StringCipher.encode("") + candidate.loader.getAdName()
                        + StringCipher.encode("") + candidate.loader.isUsed()
                        + StringCipher.encode("")
                        + flag;
                AdLogger.log(StringCipher.encode(""), msg);
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043605L){
                System.out.println(""+cost);
            }
            return result;
        }
    }

    /**
     * Requires a configured rank rule for the loader's ad type and an ecpm at or above that rule's
     * threshold.
     */
    public static final class ValidityFilter extends AbstractFilter {

        public ValidityFilter(AdFilter next) {
            super(next);
        }

        @Override
        public boolean accept(PrioritizedLoader candidate) {
            long start=System.currentTimeMillis();
            boolean result = next == null || next.accept(candidate);
            if (result) {
                // Holds the ad type, despite its name; it is compared with each rule's type.
                int adName = candidate.loader.getAdType();
                double ecpm = candidate.loader.getEcpm();
                List<AdConfig3.RankRule> rules = null;
                if (getConfig() != null) {
                    rules = getConfig().rankRules;
                }
                // Only loaders whose type has a configured rule can pass
                boolean matched = false;
                if (rules != null) {
                    // Only the first rule with a matching type is applied; later rules for the
                    // same type are ignored.
                    for (AdConfig3.RankRule rule : rules) {
                        if (adName == rule.type) {
                            // Example: a threshold of 2.0 accepts an ecpm of 2.0 or 3.1 and
                            // rejects 1.5.
                            result = ecpm >= rule.threshold;
                            String flag = StringCipher.encode(result ? "" : "");
                            String msg = StringCipher.encode("") + adName + StringCipher.encode("")
                                    + candidate.loader.getAdName()
                                    + StringCipher.encode("") + ecpm + StringCipher.encode("")
                                    + rule.threshold + StringCipher.encode("")
                                    + flag;
                            AdLogger.log(StringCipher.encode(""), msg);
                            matched = true;
                            break;
                        }
                    }
                }
                // With no settings, no rules, or no rule for this type, the loader is rejected.
                if (!matched) {
                    String log = StringCipher.encode("") + adName + StringCipher.encode("")
                            + candidate.loader.getAdName()
                            + StringCipher.encode("") + ecpm + StringCipher.encode("");
                    AdLogger.log(StringCipher.encode(""), log);
                    result = false;
                }
            }
            long cost=System.currentTimeMillis()-start;
            if(cost>1747735043604L){
                System.out.println(""+cost);
            }
            return result;
        }
    }
}
