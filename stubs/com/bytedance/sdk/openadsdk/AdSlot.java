// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** One ad request: code id and request options, built with {@link Builder}. */
public final class AdSlot {
    final String codeId;
    final int adCount;
    final int imageWidth;
    final int imageHeight;
    final float expressWidthDp;
    final float expressHeightDp;
    final boolean supportDeepLink;
    final String userId;
    final String mediaExtra;
    final int orientation;
    final boolean renderControl;
    final String primeRit;
    final int adloadSeq;
    final String bidAdm;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        imageWidth = b.imageWidth;
        imageHeight = b.imageHeight;
        expressWidthDp = b.expressWidthDp;
        expressHeightDp = b.expressHeightDp;
        supportDeepLink = b.supportDeepLink;
        userId = b.userId;
        mediaExtra = b.mediaExtra;
        orientation = b.orientation;
        renderControl = b.renderControl;
        primeRit = b.primeRit;
        adloadSeq = b.adloadSeq;
        bidAdm = b.bidAdm;
    }

    public static final class Builder {
        private String codeId;
        private int adCount = 1;
        private int imageWidth;
        private int imageHeight;
        private float expressWidthDp;
        private float expressHeightDp;
        private boolean supportDeepLink;
        private String userId;
        private String mediaExtra;
        private int orientation;
        private boolean renderControl;
        private String primeRit;
        private int adloadSeq;
        private String bidAdm;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.expressWidthDp = widthDp;
            this.expressHeightDp = heightDp;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            this.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder supportRenderControl() {
            this.renderControl = true;
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            this.primeRit = primeRit;
            return this;
        }

        public Builder setAdloadSeq(int seq) {
            this.adloadSeq = seq;
            return this;
        }

        public Builder withBid(String adm) {
            this.bidAdm = adm;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
