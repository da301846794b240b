package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The scene each shown ad was shown in (by ad key), and the settings of the scenes. */
public final class SceneKeyStore {

    private static final Map<String, String> SCENES = new ConcurrentHashMap<>();

    private static final Map<String, SceneConfig> CONFIGS = new ConcurrentHashMap<>();

    private SceneKeyStore() {
    }

    public static void put(String adKey, String sceneKey) {
        if (adKey == null) {
            return;
        }
        if (sceneKey == null) {
            SCENES.remove(adKey);
        } else {
            SCENES.put(adKey, sceneKey);
        }
    }

    public static String get(String adKey) {
        return adKey == null ? null : SCENES.get(adKey);
    }

    public static void putSceneConfig(String sceneKey, SceneConfig config) {
        if (sceneKey != null && config != null) {
            CONFIGS.put(sceneKey, config);
        }
    }

    /** The settings of a scene, or null when none were given for it. */
    public static SceneConfig getSceneConfig(String sceneKey) {
        return sceneKey == null ? null : CONFIGS.get(sceneKey);
    }
}
