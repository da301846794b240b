package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AdCallback;
import unnamed.AdEvent2;
import unnamed.AdLoaderManager;
import unnamed.AdManager2;
import unnamed.AdWaterfallNode;

/**
 * The ad core builds a position's waterfall from its config (AdLoaderManager.loadBidAds): a config that carries
 * only one of its two item lists, the other absent, gives an answer (here no tier) instead of a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallBuildTest {

    private List<AdWaterfallNode> build(PositionConfigBean bean) {
        AdEvent2 event = new AdEvent2("1");
        AdLoaderManager.AdRequestParams params = new AdLoaderManager.AdRequestParams();
        params.context = RuntimeEnvironment.getApplication();
        params.positionBean = bean;
        params.adParams = new AdManager2(params.context, event);
        params.listener = event;
        params.posId = "1";
        List<AdWaterfallNode> answers = new ArrayList<>();
        AdLoaderManager.loadBidAds(params, new AdCallback<AdWaterfallNode>() {
            @Override
            public void onResult(AdWaterfallNode result) {
                answers.add(result);
            }
        });
        return answers;
    }

    @Test
    public void configWithoutBidItemsIsAnswered() {
        PositionConfigBean bean = new PositionConfigBean();
        bean.adConfig = new ArrayList<>();
        assertEquals("[null]", build(bean).toString());
    }

    @Test
    public void configWithoutWaterfallItemsIsAnswered() {
        PositionConfigBean bean = new PositionConfigBean();
        bean.bidConfigs = new ArrayList<>();
        assertEquals("[null]", build(bean).toString());
    }
}
