package unnamed;

import java.util.List;

/** One connection's byte range of a multi-connection download: where it started and how far it has got. */
public class SegmentInfo {
    private final int id;
    private final long startOffset;
    private long currentOffset;

    public SegmentInfo(int id, long startOffset, long currentOffset) {
        this.id = id;
        this.startOffset = startOffset;
        this.currentOffset = currentOffset;
    }

    public int getId() { return id; }
    public long getStartOffset() { return startOffset; }
    public long getCurrentOffset() { return currentOffset; }
    public void setCurrentOffset(long currentOffset) { this.currentOffset = currentOffset; }

    /** Bytes downloaded over all segments. */
    public static long getTotalOffset(List<SegmentInfo> segments) {
        long sum = 0;
        for (SegmentInfo s : segments) sum += s.currentOffset - s.startOffset;
        return sum;
    }
}
