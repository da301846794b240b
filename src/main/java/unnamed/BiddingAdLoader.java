package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Ad loader that takes part in bidding: it records the bid and reports
 * the win or loss price once the bidding is decided.
 */
public abstract class BiddingAdLoader extends AdLoader {

    /**
     * Request ID
     */
    public String requestId;
    /**
     * Bid price
     */
    public Double priceValue;
    /**
     * Ad position ID; a win is reported only when it is set
     */
    public String adPositionId;
    /**
     * Tracking ID; a loss is reported only when it is set
     */
    public String trackingId;
    /**
     * Whether the bid was won
     */
    @Deprecated
    public boolean hasWon;
    /**
     * Loss price in cents
     */
    public int priceCents;
    /**
     * Win price in cents
     */
    public int bidPrice;
    /**
     * Loader that won when this one lost
     */
    public AdLoader competitorLoader;
    /**
     * Loader passed in when this one won
     */
    public AdLoader higherLoader;
    public AdLoader nextLoader;
    /**
     * What is learnt about the ad while it is requested and bid on
     */
    public final AdTracker adTracker = new AdTracker();
    /**
     * Bid state (4 won, 8 lost) and the win state reported to the platform
     */
    public int bidState;
    public int winState;
    /**
     * Price of the last bid (cached until the bid is decided)
     */
    public Double cachedPrice;

    public void recordPrice(Double price) {
        cachedPrice = price;
        if (price != null) {
            hasBidPrice = true;
            setPrice(price);
        }
    }

    public void resetBidState() {
        bidState = 0;
        winState = 0;
    }

    public void notifyBidComplete() {
        onBiddingComplete();
    }

    /** Win and loss are reported only for a loader that bid with a price. */
    public boolean isReportable() {
        return hasBidPrice;
    }

    public void setBidState(int bidState) {
        this.bidState = bidState;
    }

    public void setWinState(int winState) {
        this.winState = winState;
    }

    public Double getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(Double priceValue) {
        this.priceValue = priceValue;
        recordPrice(priceValue);
    }

    /** The position's mute setting: 0 the SDK's default, 1 muted, 2 sound on. */
    public int getMuted() {
        return positionBean != null ? positionBean.getMuted() : 0;
    }

    /** The user a reward is verified for on the server side. */
    public String getUserId() {
        return AppFacade.getCurrentUserId();
    }

    /** Custom data of the server-side reward verification: the ad position the reward belongs to. */
    public String getCustomData() {
        return positionId;
    }


    public BiddingAdLoader(
            Context context,
            AdRequest2 request,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdListener3 adListener,
            AdContainer contextContainer,
            String sourceId
    ) {
        super(context, request, positionConfigItem, adListener, contextContainer, sourceId);
    }

    @Override
    public boolean isAvailable() {
        long startAt = System.currentTimeMillis();

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
        return true;
    }

    public void reportBid(
            String requestId,
            Double priceValue,
            String adPositionId,
            String trackingId
    ) {
        long startAt = System.currentTimeMillis();
        this.requestId = requestId;
        this.priceValue = priceValue;
        this.adPositionId = adPositionId;
        this.trackingId = trackingId;
        recordPrice(priceValue);
        resetBidState();
        reporter.markTime(SystemClock.uptimeMillis());

        AdLogger.log(logTag, StringCipher.encode("") + describe() + StringCipher.encode("") + sourceName + StringCipher.encode("") + priceValue);
        notifyBidComplete();

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public boolean isLoadable() {
        long startAt = System.currentTimeMillis();

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
        return true;
    }

    public void finishReport() {
        long startAt = System.currentTimeMillis();
        AdLogger.log(logTag, StringCipher.encode("") + describe() + StringCipher.encode("") + sourceName + StringCipher.encode(""));

        reportBidResult();

        reportLossTracking();

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
    }

    public int computeMaxPrice() {
        long startAt = System.currentTimeMillis();
        BigDecimal primaryRatio = AdConfigManager2.getDefault().getPrimaryRatio();
        // Random markdown of 0.01 to 0.05
        double diff = Math.floor(Math.random() * 5 + 1);
        double higherPrice = higherLoader != null ? higherLoader.getPrice() : getPrice();
        double maxPrice = Math.min(getPrice() - diff * 0.01, higherPrice + primaryRatio.doubleValue());
        // Price in cents, never below zero
        int result = Math.max(0, BigDecimal.valueOf(maxPrice).multiply(BigDecimal.valueOf(100L)).intValue());

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public int toCents(double price) {
        long startAt = System.currentTimeMillis();
        BigDecimal secondaryRatio = AdConfigManager2.getDefault().getSecondaryRatio();
        int result = BigDecimal.valueOf(price).multiply(secondaryRatio).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.DOWN).intValue();

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
        return result;
    }

    @Override
    public void onWin(AdLoader successLoader) {
        long startAt = System.currentTimeMillis();
        super.onWin(successLoader);

        if (isReportable()) {
            hasWon = true;
            setBidState(4);
            setWinState(8);

            this.higherLoader = successLoader;
            this.bidPrice = computeMaxPrice();

            AdLogger.logAt(logTag, StringCipher.encode("") + describe() + StringCipher.encode("") + bidPrice + StringCipher.encode(""), 2);
            reportWinTracking();
            AdLogger.logAt(logTag, StringCipher.encode("") + describe() + StringCipher.encode("") + sourceName + StringCipher.encode("") + bidPrice, 2);

            if (!TextUtils.isEmpty(adPositionId)) {
                EventReporter3.reportWithFlag(reporter, true, bidPrice);
            }
        }

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onLose(AdLoader failLoader) {
        long startAt = System.currentTimeMillis();
        super.onLose(failLoader);

        if (isReportable()) {
            hasWon = false;
            setBidState(8);
            setWinState(4);

            this.competitorLoader = failLoader;
            priceCents = toCents(competitorLoader.getPrice());

            AdLogger.log(logTag, StringCipher.encode("") + competitorLoader.getPrice() + StringCipher.encode("") + priceCents + StringCipher.encode(""));

            AdLogger.log(logTag, StringCipher.encode("") + describe() + StringCipher.encode("") + priceCents + StringCipher.encode(""));

            updateLossState();

            AdLogger.log(logTag, StringCipher.encode("") + describe() + StringCipher.encode("") + sourceName + StringCipher.encode("") + priceCents);

            if (!AdConfigManager2.getDefault().shouldRefresh()) {
                recordLossReason(StringCipher.encode(""));
            }

            if (!TextUtils.isEmpty(trackingId)) {
                EventReporter3.reportWithFlag(reporter, false, priceCents);
            }
        }

        long cost = System.currentTimeMillis() - startAt;
        if (cost > 1747735043843L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Called after a lost bid to update the platform's loss state.
     */
    public abstract void updateLossState();

    /**
     * Called after a won bid to report the win to the platform.
     */
    public abstract void reportWinTracking();

    /**
     * Called from {@link #finishReport()} to report the loss to the platform.
     */
    public abstract void reportLossTracking();

}
