package unnamed;

/** A source name no SDK and no plugin provides: it keeps the name and is never available. */
public class UnsupportedAdSource extends AdRequest2 {

    private final String name;

    public UnsupportedAdSource(String name) {
        this.name = name;
    }

    @Override
    public String getSourceName() {
        return name;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
