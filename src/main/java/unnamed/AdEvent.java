package unnamed;

/** One ad event (type, position, message) for the ad reports. */
public class AdEvent {

    private double weight;
    private String placementId;
    private String sourceTag;

    public double getWeight() {
        return weight;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSourceTag() {
        return sourceTag;
    }

}
