package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BiddingAdLoader;

/** Prices a bidding loader reports once the bid is decided (BiddingAdLoader), with the server's ratios at their default. */
@RunWith(RobolectricTestRunner.class)
public class BiddingPriceTest {
    @Test
    public void lostBidReportsTheWinnersPriceInCents() {
        BiddingAdLoader loser = new BiddingAdLoader(RuntimeEnvironment.getApplication(), null, null, null, null, "p") {
            @Override
            public void updateLossState() {
            }

            @Override
            public void reportWinTracking() {
            }

            @Override
            public void reportLossTracking() {
            }
        };
        loser.setPriceValue(2.0);
        AdLoader winner = new AdLoader(RuntimeEnvironment.getApplication(), null, null, null, null, "p") {};
        winner.setPrice(3.5);
        loser.onLose(winner);
        assertEquals(350, loser.priceCents);
    }
}
