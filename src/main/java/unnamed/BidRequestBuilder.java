package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Map;

/**
 * One position-config request (PositionConfigManager.loadAdPosition -> AdConfigRequester): the position, the
 * request (session) id, the bidding strategy, the cached ecpm and the bid results to send, and the listener
 * that gets the config. Built with {@link #newBuilder()} by AdManager2 and AdBidController.
 */
public class BidRequestBuilder {

    private String adTag;
    private String positionId;
    private String adUnitId;
    private String logTag;
    private String adSource;
    private String requestId;
    private int adPositionType;
    private int placementType;
    private int bidStrategy;
    private int capacity;
    private int limit;
    private Double ecpm;
    private Map<String, Double> bidResults;
    private LoadListener callback;
    private AdCallback<PositionConfigBean> callbackView;
    private boolean fallback;

    private BidRequestBuilder() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Log tag of a position's bidding strategy type. */
    public static String getStrategyTag(int bidStrategy) {
        return StringDecoder.encode("") + bidStrategy;
    }

    /** A position without a bidding strategy needs no extra config request for bidding. */
    public static boolean shouldSkipBid(int bidStrategy) {
        return bidStrategy <= 0;
    }

    /** The ad position asked for: the position id, or the ad tag naming it. */
    public String getPosition() {
        return positionId != null ? positionId : adTag;
    }

    public String getPositionId() {
        return getPosition();
    }

    /** The product (unit) the position belongs to, before the position mapping. */
    public String getProductId() {
        return adUnitId != null ? adUnitId : adTag;
    }

    public String getSessionId() {
        return requestId;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getAdSource() {
        return adSource;
    }

    public int getRealtimeBidType() {
        return bidStrategy;
    }

    /** Strategy type asked for; no caller sets one, so the server's default applies. */
    public int getStgType() {
        return 0;
    }

    /** Ecpm of the ad already cached for the position, if any. */
    public Double getCachePrice() {
        return ecpm;
    }

    public Map<String, Double> getMaxBidEcpmMap() {
        return bidResults;
    }

    /** The bid results that come with the request (null: none). */
    public Map<String, Double> getBidList() {
        return bidResults;
    }

    /** Ad position type, sent so the server knows whether it is the first request of that type. */
    public int getFirstAdSessionId() {
        return adPositionType;
    }

    public int getLoadMode() {
        return placementType;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getLimit() {
        return limit;
    }

    /** The listener, seen as the result callback the config loader reports to (null: nobody listens). */
    public AdCallback<PositionConfigBean> getCallback() {
        return callbackView;
    }

    public boolean isCacheAllowed() {
        return fallback;
    }

    public static final class Builder {
        private final BidRequestBuilder request = new BidRequestBuilder();

        public Builder setAdTag(String adTag) {
            request.adTag = adTag;
            return this;
        }

        public Builder setPositionId(String positionId) {
            request.positionId = positionId;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            request.adUnitId = adUnitId;
            return this;
        }

        public Builder setLogTag(String logTag) {
            request.logTag = logTag;
            return this;
        }

        public Builder setAdSource(String adSource) {
            request.adSource = adSource;
            return this;
        }

        public Builder setRequestId(String requestId) {
            request.requestId = requestId;
            return this;
        }

        public Builder setAdPositionType(int adPositionType) {
            request.adPositionType = adPositionType;
            return this;
        }

        public Builder setPlacementType(int placementType) {
            request.placementType = placementType;
            return this;
        }

        public Builder setPlacement(int placement) {
            return setPlacementType(placement);
        }

        public Builder setBidStrategy(int bidStrategy) {
            request.bidStrategy = bidStrategy;
            return this;
        }

        public Builder setCapacity(int capacity) {
            request.capacity = capacity;
            return this;
        }

        public Builder setLimit(int limit) {
            request.limit = limit;
            return this;
        }

        public Builder setEcpm(Double ecpm) {
            request.ecpm = ecpm;
            return this;
        }

        public Builder setBidResults(Map<String, Double> bidResults) {
            request.bidResults = bidResults;
            return this;
        }

        public Builder setCallback(LoadListener callback) {
            request.callback = callback;
            request.callbackView = callback == null ? null : new AdCallback<PositionConfigBean>() {
                @Override
                public void onSuccess(PositionConfigBean result) {
                    callback.onAdPositionReady(result);
                }

                @Override
                public void onAdPositionReady(PositionConfigBean bean) {
                    callback.onAdPositionReady(bean);
                }

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message);
                }
            };
            return this;
        }

        public Builder setListener(LoadListener listener) {
            return setCallback(listener);
        }

        public Builder setFallback(boolean fallback) {
            request.fallback = fallback;
            return this;
        }

        public BidRequestBuilder build() {
            return request;
        }
    }
}
