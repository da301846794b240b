package com.dalritro.pipi.wallpaper.vip.bean;

import androidx.annotation.Keep;

/** One discount of a VIP product: the goods id actually bought and the discount it belongs to. */
@Keep
public class VipRealBean {
    private String actualGoodsId;
    private Integer discountId;

    public String getActualGoodsId() {
        return actualGoodsId;
    }

    public void setActualGoodsId(String actualGoodsId) {
        this.actualGoodsId = actualGoodsId;
    }

    public Integer getDiscountId() {
        return discountId;
    }

    public void setDiscountId(Integer discountId) {
        this.discountId = discountId;
    }
}
