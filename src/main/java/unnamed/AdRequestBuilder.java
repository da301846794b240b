package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A lookup in the loader cache (LoaderCache.pollLoader / pollLoaders): which key, whether the loader stays
 * in the cache (peek), the loader asked before, and the match flags. Built with {@link Builder}
 * ({@code Builder.forKey(..)} or {@code BUILDER.withKey(..)}).
 */
public class AdRequestBuilder {

    /** Entry point of the with* chain; each chain starts a new builder. */
    public static final Factory BUILDER = new Factory();

    private final String key;
    private final String positionId;
    private final String bidId;
    private final boolean peek;
    private final boolean cacheOnly;
    private final boolean skipCheck;
    private final AdLoader previousLoader;
    private final String target;
    private final Integer type;

    private AdRequestBuilder(Builder b) {
        this.key = b.key;
        this.positionId = b.positionId;
        this.bidId = b.bidId;
        this.peek = b.peek;
        this.cacheOnly = b.cacheOnly;
        this.skipCheck = b.skipCheck;
        this.previousLoader = b.previousLoader;
        this.target = b.target;
        this.type = b.type;
    }

    public String getKey() {
        return key;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getBidId() {
        return bidId;
    }

    /** The loader stays in the cache. */
    public boolean isPeek() {
        return peek;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public boolean isSkipCheck() {
        return skipCheck;
    }

    public AdLoader getPreviousLoader() {
        return previousLoader;
    }

    public String getTarget() {
        return target;
    }

    public Integer getType() {
        return type;
    }

    public static final class Factory {
        public Builder withKey(String key) {
            return new Builder().withKey(key);
        }
    }

    public static final class Builder {
        private String key;
        private String positionId;
        private String bidId;
        private boolean peek;
        private boolean cacheOnly;
        private boolean skipCheck;
        private AdLoader previousLoader;
        private String target;
        private Integer type;

        public static Builder forKey(String key) {
            return new Builder().withKey(key);
        }

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder positionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder bidId(String bidId) {
            this.bidId = bidId;
            return this;
        }

        /** Position id the loader must match (AdCacheManager's name). */
        public Builder tag(String positionId) {
            return positionId(positionId);
        }

        /** Bid (session) id the loader may match instead. */
        public Builder source(String bidId) {
            return bidId(bidId);
        }

        public Builder preload(boolean peek) {
            return keepAlive(peek);
        }

        public Builder loader(AdLoader loader) {
            return parent(loader);
        }

        public Builder strict(boolean cacheOnly) {
            return exclusive(cacheOnly);
        }

        public Builder includeExpired(boolean skipCheck) {
            return force(skipCheck);
        }

        public Builder keepAlive(boolean peek) {
            this.peek = peek;
            return this;
        }

        public Builder withCreate(boolean peek) {
            return keepAlive(peek);
        }

        public Builder parent(AdLoader loader) {
            this.previousLoader = loader;
            return this;
        }

        public Builder withLoader(AdLoader loader) {
            return parent(loader);
        }

        public Builder exclusive(boolean cacheOnly) {
            this.cacheOnly = cacheOnly;
            return this;
        }

        public Builder withFlag(boolean cacheOnly) {
            return exclusive(cacheOnly);
        }

        public Builder force(boolean skipCheck) {
            this.skipCheck = skipCheck;
            return this;
        }

        public Builder withMulti(boolean skipCheck) {
            return force(skipCheck);
        }

        public Builder skipLoader(String target) {
            this.target = target;
            return this;
        }

        public Builder withTarget(String target) {
            return skipLoader(target);
        }

        public Builder skipType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder withType(Integer type) {
            return skipType(type);
        }

        public AdRequestBuilder build() {
            return new AdRequestBuilder(this);
        }
    }
}
