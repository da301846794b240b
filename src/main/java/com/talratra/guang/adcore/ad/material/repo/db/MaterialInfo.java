package com.talratra.guang.adcore.ad.material.repo.db;

/** One ad material shown: which session, source unit and placement, and when (stored by MaterialInfoRepository). */
public class MaterialInfo {

    public long id;

    public String sessionId;

    public String sourceId;

    public String requestId;

    public String placementId;

    public long insertTime;

    public long insertDayInYear;

    public String getRequestId() {
        return requestId;
    }
}
