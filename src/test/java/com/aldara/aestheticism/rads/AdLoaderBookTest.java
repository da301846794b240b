package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.aldara.aestheticism.SpCleanup;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AdLoadCounter;
import unnamed.AdLoaderCache;
import unnamed.AdLoaderComparator;
import unnamed.AdRequest2;
import unnamed.EcpmConfig;
import unnamed.PrioritizedLoader;
import unnamed.UnsupportedAdSource;

/**
 * The ad core's books of loaded ads: the loader pool (AdLoaderCache) keeps what putLoader hands it and its filter
 * drops only the loaders that are spent, and the load counter (AdLoadCounter) counts a loader that came without its
 * ad request; a pooled loader of the same eCPM as another can be taken out of its sorted set again. Their orders hold
 * both ways: two loaders of the same sort value rank alike (AdLoaderComparator), and ecpm records of two platforms
 * (EcpmConfig) rank one way.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderBookTest extends SpCleanup {

    @Test
    public void putLoaderKeepsTheLoaderInThePool() {
        AdRequest2 source = new UnsupportedAdSource("source");
        AdLoader shown = new AdLoader(null, source, null, null, null, "pos") {
        };
        AdLoader held = new AdLoader(null, source, null, null, null, "pos") {
            {
                bound = true;
            }
        };
        held.setNext(shown);
        AdLoaderCache cache = new AdLoaderCache();

        cache.putLoader("pos", held);

        int pooled = 0;
        for (SortedSet<PrioritizedLoader> set : cache.getAllLoaders()) {
            pooled += set.size();
        }
        assertEquals(1, pooled);
    }

    @Test
    public void filterDropsAFlaggedLoaderAndKeepsTheHealthyOneAfterIt() {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("unit");
        AdRequest2 source = new UnsupportedAdSource("source");
        AdLoader flagged = new AdLoader(null, source, item, null, null, "pos") {
            {
                priority = 1;
                expireMinutes = 30;
                status = STATUS_LOADED;
            }
        };
        flagged.addFlag(4);
        AdLoader healthy = new AdLoader(null, source, item, null, null, "pos") {
            {
                priority = 2;
                expireMinutes = 30;
                status = STATUS_LOADED;
            }
        };
        ConcurrentSkipListSet<PrioritizedLoader> set = new ConcurrentSkipListSet<>();
        set.add(PrioritizedLoader.of(flagged));
        set.add(PrioritizedLoader.of(healthy));

        ConcurrentSkipListSet<PrioritizedLoader> kept = new AdLoaderCache().filterLoaders(set);

        assertEquals(1, kept.size());
        assertSame(healthy, kept.first().loader);
    }

    @Test
    public void recordLoadCountsALoaderWithoutAdRequest() {
        AdLoader loader = new AdLoader(null, null, null, null, null, "pos") {
        };

        AdLoadCounter.getInstance().recordLoad(loader);

        assertEquals(1, AdLoadCounter.getInstance().getIntLoadCount(loader.getAdType()));
    }

    /** Two idle loaders (priority 0) of the same eCPM: the one added first can be removed from the sorted set. */
    @Test
    public void idleLoaderOfEqualEcpmCanBeRemovedFromItsSet() {
        ConcurrentSkipListSet<PrioritizedLoader> set = new ConcurrentSkipListSet<>();
        PrioritizedLoader first = PrioritizedLoader.of(new AdLoader(null, null, null, null, null, "pos") {
        });
        set.add(first);
        set.add(PrioritizedLoader.of(new AdLoader(null, null, null, null, null, "pos") {
        }));

        assertTrue(set.remove(first));
    }

    /** Two bidding loaders of the same eCPM added at the same time: the first can be removed from the sorted set. */
    @Test
    public void biddingLoaderOfEqualEcpmAndAddTimeCanBeRemovedFromItsSet() {
        ConcurrentSkipListSet<PrioritizedLoader> set = new ConcurrentSkipListSet<>();
        PrioritizedLoader first = PrioritizedLoader.create(new AdLoader(null, null, null, null, null, "pos") {
            @Override
            public boolean isBiddingSupported() {
                return true;
            }
        }, 1000L);
        set.add(first);
        set.add(PrioritizedLoader.create(new AdLoader(null, null, null, null, null, "pos") {
            @Override
            public boolean isBiddingSupported() {
                return true;
            }
        }, 1000L));

        assertTrue(set.remove(first));
    }

    @Test
    public void loadersOfTheSameSortValueRankAlike() {
        AdLoader first = new AdLoader(null, null, null, null, null, "pos") {
        };
        AdLoader second = new AdLoader(null, null, null, null, null, "pos") {
        };

        assertEquals(0, new AdLoaderComparator().compare(first, second));
    }

    @Test
    public void ecpmRecordsOfTwoPlatformsRankOneWay() {
        EcpmConfig.AdEcpmItem first = new EcpmConfig.AdEcpmItem();
        first.adPlatform = "gdt";
        first.codeId = "1001";
        EcpmConfig.AdEcpmItem second = new EcpmConfig.AdEcpmItem();
        second.adPlatform = "ks";
        second.codeId = "1001";

        assertEquals(-Integer.signum(second.compareTo(first)), Integer.signum(first.compareTo(second)));
    }
}
