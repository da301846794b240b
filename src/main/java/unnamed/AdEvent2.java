package unnamed;

/**
 * A request for the ads of one ad position: which position (its id) the slot asks AdManager2 to fill.
 * Reports and caches key requests by this id.
 */
public class AdEvent2 {

    private final String positionId;

    public AdEvent2(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getKey() {
        return positionId;
    }

    public String getSlotId() {
        return positionId;
    }

    public String getValue() {
        return positionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdEvent2)) return false;
        AdEvent2 other = (AdEvent2) o;
        return positionId != null ? positionId.equals(other.positionId) : other.positionId == null;
    }

    @Override
    public int hashCode() {
        return positionId != null ? positionId.hashCode() : 0;
    }
}
