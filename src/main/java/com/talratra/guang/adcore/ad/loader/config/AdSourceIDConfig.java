package com.talratra.guang.adcore.ad.loader.config;

/** An ad source's ids from the config (platform name, app id, key, secret) and its bidding type. */
public class AdSourceIDConfig {

    public String platform;

    public String appId;

    public String appKey;

    public String appSecret;

    public Integer bidType;
}
