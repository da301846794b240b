package unnamed;

/** Parameters of one ad show: the scene the ad is shown in. */
public class AdWorkerParams {

    private String sceneKey;

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }
}
