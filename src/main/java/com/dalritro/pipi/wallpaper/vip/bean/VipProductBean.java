package com.dalritro.pipi.wallpaper.vip.bean;

import androidx.annotation.Keep;

import java.util.List;

/** One VIP product of the product list (parsed by Gson in ProductListCallback). */
@Keep
public class VipProductBean {
    private int type;
    private String showGoodsId;
    private String showGoodsName;
    private String showAmount;
    private String originAmount;
    private String originAmountDoc;
    private String showDoc;
    private String showDayAmountStr;
    private String goodsExtDoc;
    /** 1: auto-renewal signing, 2: single payment. */
    private int signType;
    /** Product kind; PayManager.isAutoRenewProduct compares it. */
    private String commodityProperty;
    private String commodityAttention;
    /** Free trial length, in the unit of [freeDayType] (2 hours, 3 minutes, else days). */
    private int freeDay;
    private int freeDayType;
    private DiscountAmount discountAmount;
    private List<VipRealBean> discountList;
    private List<PayChannel> payChannel;
    /** Set locally when the user buys again after a failed first payment. */
    private boolean isPay4Second;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShowGoodsId() {
        return showGoodsId;
    }

    public void setShowGoodsId(String showGoodsId) {
        this.showGoodsId = showGoodsId;
    }

    public String getShowGoodsName() {
        return showGoodsName;
    }

    public void setShowGoodsName(String showGoodsName) {
        this.showGoodsName = showGoodsName;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public String getOriginAmount() {
        return originAmount;
    }

    public void setOriginAmount(String originAmount) {
        this.originAmount = originAmount;
    }

    public String getOriginAmountDoc() {
        return originAmountDoc;
    }

    public void setOriginAmountDoc(String originAmountDoc) {
        this.originAmountDoc = originAmountDoc;
    }

    public String getShowDoc() {
        return showDoc;
    }

    public void setShowDoc(String showDoc) {
        this.showDoc = showDoc;
    }

    public String getShowDayAmountStr() {
        return showDayAmountStr;
    }

    public void setShowDayAmountStr(String showDayAmountStr) {
        this.showDayAmountStr = showDayAmountStr;
    }

    public String getGoodsExtDoc() {
        return goodsExtDoc;
    }

    public void setGoodsExtDoc(String goodsExtDoc) {
        this.goodsExtDoc = goodsExtDoc;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getCommodityProperty() {
        return commodityProperty;
    }

    public void setCommodityProperty(String commodityProperty) {
        this.commodityProperty = commodityProperty;
    }

    public String getCommodityAttention() {
        return commodityAttention;
    }

    public void setCommodityAttention(String commodityAttention) {
        this.commodityAttention = commodityAttention;
    }

    public int getFreeDay() {
        return freeDay;
    }

    public void setFreeDay(int freeDay) {
        this.freeDay = freeDay;
    }

    public int getFreeDayType() {
        return freeDayType;
    }

    public void setFreeDayType(int freeDayType) {
        this.freeDayType = freeDayType;
    }

    public DiscountAmount getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(DiscountAmount discountAmount) {
        this.discountAmount = discountAmount;
    }

    public List<VipRealBean> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<VipRealBean> discountList) {
        this.discountList = discountList;
    }

    public List<PayChannel> getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(List<PayChannel> payChannel) {
        this.payChannel = payChannel;
    }

    public boolean isPay4Second() {
        return isPay4Second;
    }

    public void setPay4Second(boolean pay4Second) {
        isPay4Second = pay4Second;
    }

    /** Discount granted on the product; shown price + amount = original price. */
    @Keep
    public static class DiscountAmount {
        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /** A payment channel the product can be paid with; channelCode matches PayType.code. */
    @Keep
    public static class PayChannel {
        private int channelCode;

        public int getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(int channelCode) {
            this.channelCode = channelCode;
        }
    }
}
