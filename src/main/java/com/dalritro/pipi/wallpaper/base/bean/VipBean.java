package com.dalritro.pipi.wallpaper.base.bean;

import androidx.annotation.Keep;

/** One VIP membership of the user: its type and the date text shown for it. */
@Keep
public class VipBean {
    private Integer vipType;
    private String vipDate;

    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public String getVipDate() {
        return vipDate;
    }

    public void setVipDate(String vipDate) {
        this.vipDate = vipDate;
    }
}
