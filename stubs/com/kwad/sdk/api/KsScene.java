// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** One ad request: placement id and request options, built with {@link Builder}. */
public final class KsScene {
    final long posId;
    final int adNum;
    final int width;
    final Map<String, String> rewardCallbackExtraData;
    final String bidResponse;

    private KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
        width = b.width;
        rewardCallbackExtraData = b.rewardCallbackExtraData;
        bidResponse = b.bidResponse;
    }

    public static final class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;
        private Map<String, String> rewardCallbackExtraData = new HashMap<>();
        private String bidResponse;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            this.rewardCallbackExtraData = extraData == null ? new HashMap<>() : new HashMap<>(extraData);
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
