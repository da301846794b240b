package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;

import com.aldara.aestheticism.SpCleanup;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.SortedSet;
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
 * The ad core's books of loaded ads: the loader pool (AdLoaderCache) keeps what putLoader hands it, and the load
 * counter (AdLoadCounter) counts a loader that came without its ad request. Their orders hold both ways: two loaders
 * of the same sort value rank alike (AdLoaderComparator), and ecpm records of two platforms (EcpmConfig) rank one way.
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
    public void recordLoadCountsALoaderWithoutAdRequest() {
        AdLoader loader = new AdLoader(null, null, null, null, null, "pos") {
        };

        AdLoadCounter.getInstance().recordLoad(loader);

        assertEquals(1, AdLoadCounter.getInstance().getIntLoadCount(loader.getAdType()));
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
