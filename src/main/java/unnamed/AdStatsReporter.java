package unnamed;

/** Reports the bids of the ad sources: which loader of which source answered a request, at which slot. */
public final class AdStatsReporter {

    private static final AdStatsReporter INSTANCE = new AdStatsReporter();

    private AdStatsReporter() {
    }

    public static AdStatsReporter getInstance() {
        return INSTANCE;
    }

    /** One bid of a source's loader: whether it won, its source, loader and request, and whether it was shown. */
    public void recordBid(boolean won, String sourceName, String sourceId, int typeCode, String loaderId,
                          String requestId, String slotId, String description, boolean shown, long time) {
        BidStat stat = new BidStat();
        stat.won = won;
        stat.sourceName = sourceName;
        stat.sourceId = sourceId;
        stat.typeCode = typeCode;
        stat.loaderId = loaderId;
        stat.requestId = requestId;
        stat.slotId = slotId;
        stat.description = description;
        stat.shown = shown;
        stat.time = time;
        EventReporter3.reportObject(stat);
    }

    /** The values of one reported bid. */
    public static final class BidStat {
        private boolean won;
        private String sourceName;
        private String sourceId;
        private int typeCode;
        private String loaderId;
        private String requestId;
        private String slotId;
        private String description;
        private boolean shown;
        private long time;

        public boolean isWon() {
            return won;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getSourceId() {
            return sourceId;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public String getLoaderId() {
            return loaderId;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getDescription() {
            return description;
        }

        public boolean isShown() {
            return shown;
        }

        public long getTime() {
            return time;
        }
    }
}
