package com.talratra.guang.pack.bean;

/** One bid price an ad source returned for an ad position: who, how much, when, and whether it was shown. */
public class BidRecordBean {

    public String sessionId;

    public String sourceSessionId;

    public String sourceType;

    public String source;

    public int sdkPriorityPosition;

    public double ecpm;

    public String priceReceivedTime;

    public boolean isShowed;

    public long requestTime;

    public BidRecordBean() {
    }

    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String source, int sdkPriorityPosition,
                         double ecpm, String priceReceivedTime, boolean isShowed, long requestTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.sourceType = sourceType;
        this.source = source;
        this.sdkPriorityPosition = sdkPriorityPosition;
        this.ecpm = ecpm;
        this.priceReceivedTime = priceReceivedTime;
        this.isShowed = isShowed;
        this.requestTime = requestTime;
    }
}
