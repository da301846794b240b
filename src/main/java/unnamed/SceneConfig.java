package unnamed;

/** Scene settings of an ad position. */
public class SceneConfig {

    private boolean autoPreload;

    public boolean isAutoPreload() {
        return autoPreload;
    }

}
