package com.talratra.guang.adcore.ad.loader;

/**
 * The ad sources the app knows, each with the version code and name of its adapter
 * (AdVersionRegistry maps source keys to these). The adapters of this build carry no version: code 0.
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, BAIDU, Sigmob, Vloveplay, MUSTANG, CSJMediation, TopOn, Bingomobi, OPPO, VIVO, TANX, ZJ, METEOR;

    private final int targetCode;
    private final String targetName;

    AdVersion() {
        this.targetCode = 0;
        this.targetName = name();
    }

    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName;
    }
}
