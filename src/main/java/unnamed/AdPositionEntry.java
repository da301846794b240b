package unnamed;

/** Entry of an ad position in the position cache. */
public class AdPositionEntry {

    private String priority;
    private String version;
    private String owner;

    public String getPriority() {
        return priority;
    }

    public String getVersion() {
        return version;
    }

    public String getOwner() {
        return owner;
    }

}
