// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** Options of one ad request, built with {@link Builder}. */
public final class RequestParameters {
    final int width;
    final int height;
    final Map<String, String> extras;
    final Map<String, String> custExt;

    private RequestParameters(Builder b) {
        width = b.width;
        height = b.height;
        extras = new HashMap<>(b.extras);
        custExt = new HashMap<>(b.custExt);
    }

    public static final class Builder {
        private int width;
        private int height;
        private final Map<String, String> extras = new HashMap<>();
        private final Map<String, String> custExt = new HashMap<>();

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder addCustExt(String key, String value) {
            custExt.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
