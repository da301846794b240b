package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** Preload config: how many ads load at once, and the positions to preload. */
public class PreLoadBean {

    public int adLoadQueueSize;

    public List<AdConfigBean> positionList;

    /** A position to preload (real and virtual position id). */
    public static class AdConfigBean {

        public String adPosId;

        public String vAdPosId;
    }
}
