package unnamed;

import android.content.Context;

/** Config of one group (tier) of an ad position's waterfall. */
public class AdGroupConfig {

    private AdManager2 handle;
    private int priority;
    private String title;
    private String path;
    private AdCallback4 listener;
    private Context context;
    private AdContainer provider;
    private String label;
    private int version;
    private String token;
    private int index;
    private boolean visible;
    private int size;
    private String url;
    private boolean enabled;

    public void setHandle(AdManager2 handle) {
        this.handle = handle;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setListener(AdCallback4 listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setProvider(AdContainer provider) {
        this.provider = provider;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
