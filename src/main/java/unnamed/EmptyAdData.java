package unnamed;

/** The source of a loader that has none (AdDataLoader): an ad source that is never available. */
public class EmptyAdData extends AdRequest2 {

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
